/*
 * Plays whole rounds through the example host and reads scores, end messages, HUD and tab lines,
 * history screens and the saved history file. With the default config a round ends only when every
 * enabled condition is met, and the dragon kill and last player standing are enabled. Some tests
 * write a config that switches those two off or picks any.
 */
package com.tallanex;

import static com.tallanex.Session.contains;
import static com.tallanex.Session.lacks;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A round as GameRuntime runs it: scoring, end conditions, the Upgrader, elimination, tab names and history. */
class RoundTest {
    /**
     * Keeps the dragon kill and last player standing from ending a round, so a test can switch on
     * only the condition it checks.
     */
    private static final String[] ONLY = {"[EndConditions]", "dragonKilled = false", "lastPlayerStanding = false"};
    private static final String ANY = "conditionMode = \"ANY\"";

    @TempDir
    Path world;

    @Test
    void advancementsFirstCompletionsPlayerAndMobKillsScore() throws Exception {
        try (Session s = new Session(world)) {
            String out = s.run("login Alex op", "advance Dev minecraft:story/smelt_iron", "/minigame start",
                    "advance Dev minecraft:story/smelt_iron", "advance Dev minecraft:story/mine_stone", "tick 20", "advance Alex minecraft:story/mine_stone",
                    "kill minecraft:zombie by Alex", "kill minecraft:cow by Alex", "kill minecraft:zombie", "tick 20", "kill Alex by Dev", "/minigame score");
            contains(out, "Dev: 9 pts | Player Kills 1 | Mob Kills 0", "Alex: 2 pts | Player Kills 0 | Mob Kills 1");
            contains(s.run("/minigame stop", "/minigame history latest"), "Dev — 9 pts (Ach 1, First 3, Player Kills 1", "Alex — 2 pts (Ach 1, First 0,");
        }
    }

    @Test
    void aScoringSwitchTurnedOffScoresNothingInItsCategory() throws Exception {
        try (Session s = new Session(world, "[Scoring]", "scoreAchievements = false", "scoreFirstAchievement = false",
                "scorePlayerKills = false", "scoreMobKills = false")) {
            contains(s.run("login Alex op", "/minigame start", "advance Dev minecraft:story/mine_stone", "kill minecraft:zombie by Dev",
                    "kill Alex by Dev", "tick 20", "/minigame score"), "Dev: 0 pts | Player Kills 0 | Mob Kills 0");
        }
    }

    @Test
    void eachEnabledEndConditionEndsTheRoundWithAnyAndNamesWhatWasMet() throws Exception {
        // Each case: the line that enables one condition, the line that meets it and the reason
        // shown. Worked example: one minute is 1200 ticks at 20 per second.
        String[][] cases = {
                {"dragonKilled = true", "kill minecraft:ender_dragon", "Ender Dragon killed."},
                {"wardenKilled = true", "kill minecraft:warden", "Warden killed."},
                {"witherKilled = true", "kill minecraft:wither by Alex", "Wither killed."},
                {"allPlayersDead = true", "kill Dev", "All participants eliminated."},
                {"lastPlayerStanding = true", "kill Alex", "Last player standing."},
                {"timeLimitReached = true\ntimeLimitMinutes = 1", "tick 1200", "Time limit reached."},
                {"scoreTargetReached = true\nscoreTargetPoints = 3", "kill minecraft:enderman by Alex", "Score target reached."}};
        for (String[] c : cases) {
            // The dragon and last-standing cases must not switch their own condition back off, so
            // a blank line takes the place of that entry.
            String dragon = c[0].startsWith("dragon") ? "" : ONLY[1], last = c[0].startsWith("last") ? "" : ONLY[2];
            // Each case gets its own world folder, named by its reason, so configs and history
            // never mix.
            try (Session s = new Session(world.resolve(c[2]), ONLY[0], dragon, last, ANY, c[0])) {
                // For all-dead, Alex dies first so that Dev's death leaves nobody; otherwise 19
                // ticks pass to show that time alone does not end the round.
                String before = s.run("login Alex op", "/minigame start", "kill Dev".equals(c[1]) ? "kill Alex" : "tick 19");
                lacks(before, "has ended");
                contains(s.run(c[1], "tick 20"), "[chat Dev] The mini game has ended: " + c[2]);
            }
        }
    }

    @Test
    void allNeedsEveryEnabledConditionWhileAnyNeedsOne() throws Exception {
        try (Session s = new Session(world.resolve("all"))) {
            // By default Alex's death meets only last standing, so the round goes on.
            lacks(s.run("login Alex op", "/minigame start", "kill Alex by Dev", "tick 20"), "has ended");
            // The dragon kill meets the other condition, and the reason names both, joined by a
            // comma.
            contains(s.run("kill minecraft:ender_dragon"), "The mini game has ended: Ender Dragon killed, Last player standing.");
        }
        try (Session s = new Session(world.resolve("any"), ONLY[0], ANY)) {
            // With any and the default conditions, the dragon kill alone ends the round and is the
            // only reason given.
            contains(s.run("login Alex op", "/minigame start", "kill minecraft:ender_dragon"), "The mini game has ended: Ender Dragon killed.");
        }
    }

    @Test
    void lastStandingNeedsTwoStartersAndWithNoConditionOnlyStopEnds() throws Exception {
        try (Session s = new Session(world.resolve("alone"), ONLY[0], ONLY[1], ANY)) {
            // With last standing the only condition and Dev the only starter, 40 ticks pass and
            // the HUD still shows the round.
            contains(s.run("/minigame join", "/minigame start", "tick 40"), "[hud] 1  Dev");
        }
        try (Session s = new Session(world.resolve("none"), ONLY[0], ONLY[1], ONLY[2])) {
            // With every default condition off, neither the dragon, two deaths nor a minute of
            // ticks ends the round.
            lacks(s.run("login Alex op", "/minigame start", "kill minecraft:ender_dragon", "kill Alex", "kill Dev", "tick 1200"), "has ended");
        }
    }

    @Test
    void rankingIsByTotalWithTiesInJoinOrder() throws Exception {
        try (Session s = new Session(world)) {
            // Alex and Bo join before Dev; Dev leads with the 1-point zombie, and the two tied at
            // 0 keep their join order.
            s.run("login Alex op", "login Bo op", "as Alex /minigame join", "as Bo /minigame join", "/minigame join", "/minigame start",
                    "kill minecraft:zombie by Dev", "/minigame stop");
            contains(s.run("/minigame history latest"), "1. Dev — 1 pts", "2. Alex — 0 pts", "3. Bo — 0 pts");
        }
    }

    @Test
    void theUpgraderIsGivenAndItsUsesAreCountedOnlyInARoundForParticipants() throws Exception {
        try (Session s = new Session(world)) {
            // Before any round the Upgrader works freely and no use is counted.
            contains(s.run("/minigame config upgraderuses 1", "use Dev upgrader:upgrader"), "[console] used");
            lacks(s.run("use Dev upgrader:upgrader"), "Upgrader use");
            String out = s.run("login Alex op", "/minigame join", "/minigame start", "look Dev", "look Alex", "use Dev upgrader:upgrader",
                    "use Dev upgrader:upgrader", "use Alex upgrader:upgrader");
            // Worked example: with 1 use per round, Dev's first use leaves 0 and the second is
            // blocked; Alex, online but not joined, gets no Upgrader.
            contains(out, "inventory: [1 upgrader:upgrader]", "[actionbar Dev] Upgrader use consumed • 0 uses remaining",
                    "[actionbar Dev] No Upgrader uses remain this round.\n[console] blocked", "inventory: []");
            lacks(out, "[actionbar Alex]");
        }
    }

    @Test
    void aDeadParticipantIsOutWatchesAsASpectatorAndOnlyActiveParticipantsFight() throws Exception {
        try (Session s = new Session(world)) {
            s.run("login Alex op", "login Bo op", "login Cy", "as Alex /minigame join", "as Bo /minigame join", "/minigame join", "/minigame start");
            // A participant's hit on a participant lands, the outsider Cy's is blocked, and damage
            // with no attacker lands.
            contains(s.run("hurt Alex by Bo", "hurt Alex by Cy", "hurt Alex"), "Alex: hit\n[console] Alex: blocked\n[console] Alex: hit");
            s.run("kill Bo by Alex", "respawn Bo");
            // Once dead, Bo respawns as a spectator, can neither hit nor be hit, and is crossed
            // out on the HUD.
            contains(s.run("look Bo", "hurt Alex by Bo", "hurt Bo by Alex", "tick 20"), "Bo: spectator", "Alex: blocked\n[console] Bo: blocked", "[hud] ✕ Bo");
            contains(s.run("/minigame stop", "look Bo"), "Bo: survival");
            contains(s.run("hurt Alex by Cy"), "Alex: hit");
        }
    }

    @Test
    void tabNamesShowRankAndPointsAndOutWhileTheRoundRuns() throws Exception {
        try (Session s = new Session(world)) {
            // Worked example: Dev's kill of Alex is worth 5, so Dev is #1 with 5 pts and the dead
            // Alex #2 with 0 and OUT.
            contains(s.run("login Alex op", "/minigame start", "kill Alex by Dev", "tick 20", "tab"), "Dev: #1 Dev • 5 pts", "Alex: #2 Alex • 0 pts • OUT");
            contains(s.run("/minigame stop", "tab"), "Dev: Dev\n", "Alex: Alex\n");
        }
    }

    @Test
    void historyIsSavedWithTheWorldAndReadBackAfterARestart() throws Exception {
        try (Session s = new Session(world)) {
            s.run("/minigame start", "kill minecraft:skeleton by Dev", "/minigame stop");
            contains(s.file("data/minigame_history.tsv"), "ROUND\t1\t");
            // A row whose round number is not a number is added before the restart.
            Files.writeString(world.resolve("data/minigame_history.tsv"), "ROUND\tone\tx\ty\n", StandardOpenOption.APPEND);
            s.restart();
            // After the restart the saved round reads back, and the added row neither stops
            // loading nor becomes the latest round.
            contains(s.run("/minigame history latest"), "=== Round 1 ===", "1. Dev — 1 pts");
            // The next round is numbered 2, following on from what was saved.
            contains(s.run("/minigame start", "tick 20", "/minigame stop", "/minigame history"), "[hud] R2", "Round 1 — Dev — 1 pts", "Round 2 — Dev");
        }
    }
}
