/*
 * Declares the minigame's server configuration: switches and point tables for scoring, the
 * conditions that end a round, the difficulty mode, and the per-round limit for the upgrader item.
 * Every value is defined once in the static block, and SPEC is built from them last. Point tables
 * are stored as "id=points" strings. achievementScoreMap and mobScoreMap turn them into maps again
 * on each call, so they always reflect the config value loaded at that moment.
 */
package com.tallanex.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Static holder only; the private constructor blocks instances.
 */
public final class MiniGameConfig {
    /**
     * MiniGameMod registers this spec as a SERVER config, which binds the values below to the
     * loaded config file.
     */
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.BooleanValue SCORE_ACHIEVEMENTS;
    public static final ModConfigSpec.BooleanValue SCORE_FIRST_ACHIEVEMENT;
    public static final ModConfigSpec.BooleanValue SCORE_PLAYER_KILLS;
    public static final ModConfigSpec.BooleanValue SCORE_MOB_KILLS;
    public static final ModConfigSpec.IntValue PLAYER_KILL_POINTS;
    public static final ModConfigSpec.IntValue FIRST_ACHIEVEMENT_BONUS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> ACHIEVEMENT_SCORES;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> MOB_SCORES;

    public static final ModConfigSpec.BooleanValue END_DRAGON;
    public static final ModConfigSpec.BooleanValue END_WARDEN;
    public static final ModConfigSpec.BooleanValue END_ALL_PLAYERS_DEAD;
    public static final ModConfigSpec.BooleanValue END_LAST_PLAYER_STANDING;
    public static final ModConfigSpec.BooleanValue END_WITHER;
    public static final ModConfigSpec.BooleanValue END_TIME_LIMIT;
    public static final ModConfigSpec.BooleanValue END_SCORE_TARGET;
    public static final ModConfigSpec.ConfigValue<String> END_CONDITION_MODE;
    public static final ModConfigSpec.ConfigValue<String> GAME_MODE;
    public static final ModConfigSpec.IntValue END_TIME_MINUTES;
    public static final ModConfigSpec.IntValue END_SCORE_TARGET_POINTS;
    public static final ModConfigSpec.IntValue UPGRADER_USES_PER_GAME;
    public static final ModConfigSpec.ConfigValue<String> UPGRADER_ITEM_ID;

    static {
        // Each push opens a named section and the matching pop closes it, so every key defined
        // between them is filed under that section.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        b.push("Scoring");
        SCORE_ACHIEVEMENTS = b.define("scoreAchievements", true);
        SCORE_FIRST_ACHIEVEMENT = b.define("scoreFirstAchievement", true);
        SCORE_PLAYER_KILLS = b.define("scorePlayerKills", true);
        SCORE_MOB_KILLS = b.define("scoreMobKills", true);
        // Values outside 0 to 1,000,000 fail the spec's range check.
        PLAYER_KILL_POINTS = b.defineInRange("playerKillPoints", 5, 0, 1_000_000);
        FIRST_ACHIEVEMENT_BONUS = b.defineInRange("firstAchievementBonus", 3, 0, 1_000_000);
        // Keys are advancement ids and values are points. The validator only checks that each
        // element is a String containing "=", so an entry such as "a=x" is accepted here and then
        // dropped silently by parseScoreMap.
        ACHIEVEMENT_SCORES = b.defineListAllowEmpty("achievementScores", List.of(
                "minecraft:story/mine_stone=1",
                "minecraft:story/upgrade_tools=2",
                "minecraft:story/smelt_iron=2",
                "minecraft:story/obtain_armor=3",
                "minecraft:story/lava_bucket=4",
                "minecraft:story/mine_diamond=8",
                "minecraft:story/enter_the_nether=10",
                "minecraft:nether/find_fortress=12",
                "minecraft:nether/find_bastion=15",
                "minecraft:nether/obtain_ancient_debris=20",
                "minecraft:end/kill_dragon=50",
                "minecraft:end/find_end_city=30",
                "minecraft:end/elytra=40",
                "minecraft:adventure/kill_a_mob=3",
                "minecraft:adventure/kill_all_mobs=25",
                "minecraft:husbandry/bred_all_animals=20"), o -> o instanceof String s && s.contains("="));
        // Same "id=points" format as the achievement list, keyed by entity type id.
        MOB_SCORES = b.defineListAllowEmpty("mobScores", List.of(
                "minecraft:zombie=1",
                "minecraft:skeleton=1",
                "minecraft:creeper=2",
                "minecraft:enderman=3",
                "minecraft:blaze=3",
                "minecraft:witch=4",
                "minecraft:guardian=4",
                "minecraft:shulker=5",
                "minecraft:piglin_brute=6",
                "minecraft:ravager=8",
                "minecraft:wither_skeleton=5",
                "minecraft:warden=10"), o -> o instanceof String s && s.contains("="));
        b.pop();

        b.push("EndConditions");
        END_DRAGON = b.define("dragonKilled", true);
        END_WARDEN = b.define("wardenKilled", false);
        END_ALL_PLAYERS_DEAD = b.define("allPlayersDead", false);
        END_LAST_PLAYER_STANDING = b.define("lastPlayerStanding", true);
        END_WITHER = b.define("witherKilled", false);
        END_TIME_LIMIT = b.define("timeLimitReached", false);
        END_SCORE_TARGET = b.define("scoreTargetReached", false);
        // The limit runs from 1 minute up to 24 * 60 = 1440 minutes.
        END_TIME_MINUTES = b.defineInRange("timeLimitMinutes", 30, 1, 24 * 60);
        END_SCORE_TARGET_POINTS = b.defineInRange("scoreTargetPoints", 100, 1, 1_000_000);
        // The check is case-sensitive, so "all" is rejected and only "ALL" or "ANY" pass.
        END_CONDITION_MODE = b.define("conditionMode", "ALL", o -> o instanceof String s && (s.equals("ALL") || s.equals("ANY")));
        b.pop();

        b.push("GameMode");
        // Only these four exact strings are accepted.
        GAME_MODE = b.define("mode", "NORMAL", o -> o instanceof String s
                && (s.equals("NORMAL") || s.equals("MEDIUM") || s.equals("HARD") || s.equals("ARE_YOU_SURE")));
        b.pop();

        b.push("UpgraderItems");
        UPGRADER_USES_PER_GAME = b.defineInRange("usesPerGame", 5, 0, 10_000);
        // The validator only requires a colon. MiniGameEvents trims this value and compares it
        // with the held item's registry key string, for example "upgrader:upgrader".
        UPGRADER_ITEM_ID = b.define("itemId", "upgrader:upgrader", o -> o instanceof String s && s.contains(":"));
        b.pop();
        SPEC = b.build();
    }

    private MiniGameConfig() {
    }

    /**
     * Splits each entry at its first "=" only and trims both halves. Entries are skipped when they
     * have no "=", a blank key or points that are not an integer, and negative points are clamped
     * to 0. For example, " minecraft:zombie = 1 " gives minecraft:zombie→1, "x=-4" gives x→0, and
     * "a=b=3" is skipped because "b=3" fails to parse. If a key appears twice, the later entry
     * overwrites the earlier one.
     */
    public static Map<String, Integer> parseScoreMap(List<? extends String> values) {
        Map<String, Integer> out = new HashMap<>();
        for (String raw : values) {
            String[] p = raw.split("=", 2);
            if (p.length != 2) continue;
            try {
                int points = Integer.parseInt(p[1].trim());
                if (!p[0].trim().isEmpty()) out.put(p[0].trim(), Math.max(0, points));
            } catch (NumberFormatException ignored) {
            }
        }
        return out;
    }

    /**
     * Builds a new map from the current list on every call; the result is not cached.
     */
    public static Map<String, Integer> achievementScoreMap() {
        return parseScoreMap(ACHIEVEMENT_SCORES.get());
    }

    public static Map<String, Integer> mobScoreMap() {
        return parseScoreMap(MOB_SCORES.get());
    }
}
