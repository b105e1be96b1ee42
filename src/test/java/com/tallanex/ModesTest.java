/*
 * Checks the rules each game mode adds by typing moves into the example host: item uses, healing,
 * eating, wearing armor, advancements and hurting mobs. Each move prints whether the host let it
 * through or blocked it, and the tests read those words.
 */
package com.tallanex;

import static com.tallanex.Session.contains;
import static com.tallanex.Session.lacks;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Medium, Hard and Are You Sure? rules, fixed when the round starts. */
class ModesTest {
    @TempDir
    Path world;

    @Test
    void mediumBlocksEnderPearlsOfActiveParticipantsOnlyWhileTheRoundRuns() throws Exception {
        try (Session s = new Session(world)) {
            contains(s.run("/minigame config mode medium", "use Dev minecraft:ender_pearl"), "[console] used");
            String out = s.run("login Cy", "/minigame join", "/minigame start", "use Dev minecraft:ender_pearl", "use Dev minecraft:ender_pearl block",
                    "use Cy minecraft:ender_pearl");
            // Both of Dev's pearl uses are blocked, with or without a block target, while Cy,
            // online but not joined, may still throw one.
            contains(out, "[actionbar Dev] This game mode does not allow Ender Pearls.\n[console] blocked\n"
                    + "[actionbar Dev] This game mode does not allow Ender Pearls.\n[console] blocked\n[console] used");
            // Switching to normal mid-round changes nothing; the start's mode holds until the
            // stop.
            contains(s.run("/minigame config mode normal", "use Dev minecraft:ender_pearl"), "[console] blocked");
            contains(s.run("/minigame stop", "use Dev minecraft:ender_pearl"), "[console] used");
        }
    }

    @Test
    void hardTakesOffArmorPastTwoPiecesAndAScoredAdvancementGivesADebuff() throws Exception {
        try (Session s = new Session(world, "[GameMode]", "mode = \"HARD\"")) {
            String out = s.run("/minigame start", "wear Dev minecraft:iron_helmet minecraft:iron_chestplate minecraft:iron_leggings minecraft:iron_boots",
                    "advance Dev minecraft:story/mine_stone", "tick 20", "look Dev", "use Dev minecraft:ender_pearl");
            // Of four pieces only the helmet and chestplate stay on; leggings and boots go to the
            // inventory after the Upgrader given at the start, and Hard also blocks pearls.
            contains(out, "[actionbar Dev] Only 2 armor pieces may be worn in this mode.",
                    "armor: [chest 1 minecraft:iron_chestplate, head 1 minecraft:iron_helmet]",
                    "inventory: [1 upgrader:upgrader, 1 minecraft:iron_leggings, 1 minecraft:iron_boots]", " 500 ticks]", "[console] blocked");
        }
    }

    @Test
    void areYouSureHealsOnlyInAGoldenAppleWindowAndSendsAnEventEveryFiveMinutes() throws Exception {
        try (Session s = new Session(world, "[GameMode]", "mode = \"ARE_YOU_SURE\"")) {
            // Dev, a participant, is blocked from healing; Cy, outside the round, heals.
            contains(s.run("login Cy", "login Alex op", "as Alex /minigame join", "/minigame join", "/minigame start", "heal Dev", "heal Cy"),
                    "[console] blocked\n[console] healed");
            contains(s.run("eat Dev minecraft:golden_carrot", "heal Dev", "eat Dev minecraft:golden_apple", "heal Dev"), "[console] blocked\n[console] healed");
            // Worked example: the golden apple's window lasts 600 ticks, so healing works 599
            // ticks after it and is blocked one tick later; a golden carrot opens none.
            contains(s.run("tick 599", "heal Dev"), "[console] healed");
            contains(s.run("tick 1", "heal Dev"), "[console] blocked");
            contains(s.run("advance Dev minecraft:story/mine_stone", "tick 20", "look Dev"), " 1200 ticks]");
            // Ticks so far: 600 + 20 + 5379 = 5999, one short of the 6000 ticks (five minutes) at
            // which the first event reaches the participants.
            lacks(s.run("tick 5379"), "event:");
            String out = s.run("tick 1");
            contains(out, "[chat Dev] Are You Sure? event: ", "[chat Alex] Are You Sure? event: ");
            lacks(out, "[chat Cy] Are You Sure?");
        }
    }

    @Test
    void onlyTheCreepersOfAnAmbushTakeNoDamage() throws Exception {
        try (Session s = new Session(world, "[GameMode]", "mode = \"ARE_YOU_SURE\"")) {
            contains(s.run("/minigame start", "hurt minecraft:creeper"), "[console] minecraft:creeper at 0.0 0.0 0.0: hit");
            String events = "";
            // The event sent varies, so the test skips ahead five minutes at a time, at most 100
            // times, until one names the ambush.
            for (int i = 0; i < 100 && !events.contains("Creeper ambush"); i++) events = s.run("tick 6000");
            String out = s.run("hurt minecraft:creeper");
            // Counting the word blocked: three creepers refuse the damage and none is hit.
            assertEquals(3, out.split("blocked").length - 1, out);
            lacks(out, "hit");
        }
    }
}
