/*
 * Drives the /minigame commands through the example host and checks the captured output and the
 * files written under the world by substring. Each test opens a Session on its own JUnit temporary
 * world. Unprefixed slash lines are typed by Dev, who may run /minigame. "login" adds a player,
 * "as" types for one player and "console" types at the server console.
 */
package com.tallanex;

import static com.tallanex.Session.contains;
import static com.tallanex.Session.lacks;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The /minigame commands, typed by players and at the console. */
class CommandsTest {
    @TempDir
    Path world;

    @Test
    void minigameOpensTheControlCenterForAnOpAndAsksTheConsoleToPlayInGame() throws Exception {
        try (Session s = new Session(world)) {
            contains(s.run("/minigame"), "[screen] == Mini Game • Control Center ==");
            contains(s.run("console minigame"), "[console] Run /minigame in-game to open the GUI.");
            // Alex logged in without the op word, so the /minigame root fails its requirement, and
            // the dispatcher treats such a node as absent, which makes the line an unknown
            // command.
            contains(s.run("login Alex", "as Alex /minigame"), "[chat Alex] Unknown or incomplete command");
        }
    }

    @Test
    void joinAndLeaveReplyAndOnlyJoinedPlayersTakePart() throws Exception {
        try (Session s = new Session(world)) {
            // Dev has joined and Alex has not, so only Dev is scored even though both are online.
            String out = s.run("login Alex", "/minigame join", "/minigame start", "/minigame score");
            contains(out, "[chat Dev] Joined the mini game.", "[chat Dev] Dev: 0 pts");
            lacks(out, "Alex: 0 pts");
            out = s.run("/minigame leave", "/minigame score");
            contains(out, "[chat Dev] Left the mini game.");
            lacks(out, "Dev: 0 pts");
        }
    }

    @Test
    void startFromTheConsoleTakesEveryOnlinePlayerWhenNobodyJoined() throws Exception {
        try (Session s = new Session(world)) {
            // With nobody joined, a console start takes in both online players, so each gets the
            // start message and a 0 pts line.
            contains(s.run("login Alex", "console minigame start", "/minigame score"),
                    "[chat Dev] The mini game has started! Mode: Normal", "[chat Alex] The mini game has started!", "Dev: 0 pts", "Alex: 0 pts");
            contains(s.run("/minigame start", "/minigame stop"), "Stopped by admin.");
            contains(s.run("/minigame start"), "[chat Dev] The mini game has started!");
        }
    }

    @Test
    void stopSavesTheResultsShowsThemAndRestoresSpectators() throws Exception {
        try (Session s = new Session(world)) {
            // Dev kills Alex and Alex respawns; a participant who died watches as a spectator
            // while the round runs.
            s.run("login Alex op", "/minigame start", "kill Alex by Dev", "respawn Alex");
            contains(s.run("look Alex"), "Alex: spectator");
            // The four ticks let the pending Final Results screen show before Alex is looked at,
            // and by then he is back in survival.
            contains(s.run("/minigame stop", "tick 4", "look Alex"),
                    "[chat Dev] The mini game has ended: Stopped by admin.", "[screen] == Final Results ==", "Alex: survival");
            contains(s.file("data/minigame_history.tsv"), "Stopped by admin.\tPLAYER\t1\t");
        }
    }

    @Test
    void resetDropsTheRoundUnsavedAndKeepsTheSettings() throws Exception {
        try (Session s = new Session(world)) {
            // The kill setting is saved before the round, the zombie kill scores, and reset drops
            // that score before it is stored.
            String out = s.run("/minigame config killpoints 7", "/minigame start", "kill minecraft:zombie by Dev", "/minigame reset",
                    "/minigame score", "/minigame history", "tick 20");
            contains(out, "No completed rounds recorded yet.");
            // No 1 pts line and no HUD after twenty ticks show that reset ended the round without
            // saving it; the setting still survives in the config file.
            lacks(out, "Dev: 1 pts", "[hud]");
            contains(s.file("serverconfig/minigame-server.toml"), "playerKillPoints = 7");
        }
    }

    @Test
    void scoreListsEachOnlineParticipantsTotalAndKills() throws Exception {
        try (Session s = new Session(world)) {
            // Worked example: a creeper kill plus the default 5-point player kill gives Dev 7, so
            // the creeper is worth 2, while the killed Alex stays listed with 0.
            contains(s.run("login Alex op", "/minigame start", "kill minecraft:creeper by Dev", "kill Alex by Dev", "/minigame score"),
                    "[chat Dev] Dev: 7 pts | Player Kills 1 | Mob Kills 1", "[chat Dev] Alex: 0 pts | Player Kills 0 | Mob Kills 0");
        }
    }

    @Test
    void historyListsTheSavedRoundsAndLatestBreaksDownTheNewest() throws Exception {
        try (Session s = new Session(world)) {
            s.run("/minigame start", "/minigame stop", "/minigame start", "kill minecraft:zombie by Dev", "/minigame stop");
            contains(s.run("/minigame history"), "=== Match History (2) ===", "Round 1 — Dev — 0 pts — Stopped by admin.", "Round 2 — Dev — 1 pts");
            contains(s.run("/minigame history latest"), "=== Round 2 ===", "1. Dev — 1 pts (Ach 0, First 0, Player Kills 0, Mob Kills 1)");
        }
    }

    @Test
    void configCommandsAreSavedToTheWorldAndBadValuesChangeNothing() throws Exception {
        try (Session s = new Session(world)) {
            // Bad values sit among the good ones: mode nightmare, endmode some and a kill value
            // over the 1000000 cap are refused, so the file keeps HARD, ANY and 9 from the earlier
            // lines.
            String out = s.run("/minigame config killpoints 9", "/minigame config firstbonus 4", "/minigame config upgraderuses 2",
                    "/minigame config mode hard", "/minigame config mode nightmare", "/minigame config endmode any", "/minigame config endmode some",
                    "/minigame config end warden true", "/minigame config end last_standing false",
                    "/minigame config achievement \"minecraft:story/mine_stone\" 6", "/minigame config killpoints 2000000");
            contains(out, "Integer must not be more than 1000000, found 2000000");
            contains(s.file("serverconfig/minigame-server.toml"), "playerKillPoints = 9", "firstAchievementBonus = 4", "usesPerGame = 2",
                    "mode = \"HARD\"", "conditionMode = \"ANY\"", "wardenKilled = true", "lastPlayerStanding = false", "\"minecraft:story/mine_stone=6\"");
        }
    }

    @Test
    void aQuotedNamespacedIdSetsItsScoreAndAnUnquotedOneIsRefused() throws Exception {
        try (Session s = new Session(world)) {
            // Unquoted, the colon is not allowed in a word, so the argument stops at it and the
            // dispatcher finds no space there and refuses the line.
            contains(s.run("/minigame config mob minecraft:zombie 9"), "[chat Dev] Expected whitespace to end one argument");
            s.run("/minigame config mob \"minecraft:zombie\" 4", "/minigame config achievement \"minecraft:story/smelt_iron\" 6",
                    "/minigame start", "kill minecraft:zombie by Dev", "advance Dev minecraft:story/smelt_iron", "tick 20");
            // Worked example: 4 for the zombie, 6 for smelt_iron and the default first-completion
            // bonus of 3 make 13.
            contains(s.run("/minigame score"), "Dev: 13 pts | Player Kills 0 | Mob Kills 1");
        }
    }

    @Test
    void aBrokenConfigValueFallsBackToItsDefault() throws Exception {
        try (Session s = new Session(world, "[Scoring]", "playerKillPoints = -3", "[GameMode]", "mode = \"easy\"")) {
            // One player kill scores the default 5 rather than -3, and the lowercase mode name
            // gives Normal.
            contains(s.run("login Alex op", "/minigame start", "kill Alex by Dev", "/minigame score"), "Dev: 5 pts", "Mode: Normal");
            lacks(s.file("serverconfig/minigame-server.toml"), "easy");
        }
    }
}
