/*
 * Drives a Session on a fresh world directory and checks the text it returns. Each step is a typed
 * command, a tick count or a click at screen coordinates, and the static contains and lacks
 * helpers compare the expected text with the output. The tests cover the HUD score marker, the
 * delayed Final Results screen, a click path through every Control Center screen that ends with
 * checks on the saved config, and a round trip of both payloads through a byte buffer. The last
 * test also checks payload registration on a dedicated-server bus and that a non-op's actions
 * leave the game waiting.
 */
package com.tallanex;

import static com.tallanex.Session.contains;
import static com.tallanex.Session.lacks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tallanex.client.ClientGuiNetwork;

import com.tallanex.network.GuiActionPayload;
import com.tallanex.network.GuiNetwork;
import com.tallanex.network.GuiPayload;
import com.tallanex.network.GuiServerActions;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client: HUD, Final Results, the Control Center screens and the payloads between them and the server. */
class ClientTest {
    /**
     * JUnit gives each test method its own new directory here, so config and history written by
     * one test never reach another.
     */
    @TempDir
    Path world;

    @Test
    void theHudShowsTheScoreMarkerUntilClearedOrTurnedOff() throws Exception {
        try (Session s = new Session(world)) {
            // Nobody has joined when the round starts, so every online non-spectator takes part,
            // which is Alex and Dev. After 20 ticks the first marker carries ticks / 20 = 1, shown
            // as 00:01. Alex ranks first with the zombie's 1 point, and Dev follows with 0.
            contains(s.run("login Alex op", "/minigame start", "kill minecraft:zombie by Alex", "tick 20"),
                    "[hud] This Game is Normal\n[hud] R1  •  00:01  •  2 players\n[hud] 1  Alex\n[hud] 1 pts\n[hud] 2  Dev\n[hud] 0 pts");
            contains(s.run("/status off"), "[chat Dev] Mini Game scoreboard: OFF");
            // The marker is still sent every 20 ticks, but with the scoreboard off no HUD line is
            // drawn.
            lacks(s.run("tick 20"), "[hud]");
            // This is the third batch of 20 ticks since the start, so the 60 ticks show as 00:03.
            contains(s.run("/status on", "tick 20"), "[chat Dev] Mini Game scoreboard: ON", "[hud] R1  •  00:03");
            // Reset sends the clear marker and returns to waiting, so later ticks send no marker.
            // No marker text may leak into chat either.
            lacks(s.run("/minigame reset", "tick 20"), "[hud]", "[chat Dev] MINIGAME");
        }
    }

    @Test
    void finalResultsOpenOnTheFourthTickAfterTheLastRow() throws Exception {
        try (Session s = new Session(world)) {
            s.run("login Alex op", "/minigame start", "kill minecraft:zombie by Alex");
            // Stopping sends the result rows and then the clear marker. Three ticks are not yet
            // enough to open the screen.
            lacks(s.run("/minigame stop", "tick 3"), "[screen]", "[chat Dev] MINIGAME");
            String out = s.run("tick 1");
            contains(out, "[screen] == Final Results ==", "Round complete  •  2 player(s)");
            // Cutting the output at Alex checks that Dev's row and both point values come after
            // Alex's name.
            contains(out.substring(out.indexOf("Alex")), "1 pts", "Dev", "0 pts");
            assertEquals("[screen] (none)", s.run("click 180 232").trim());
        }
    }

    @Test
    void eachControlCenterScreenOpensFromTheOneBefore() throws Exception {
        try (Session s = new Session(world)) {
            // Starting and stopping once saves a round ended by an admin, which the match history
            // screens show further down. The five ticks let Final Results open so that it can be
            // closed before /minigame opens the Control Center.
            s.run("/minigame start", "/minigame stop", "tick 5", "close", "/minigame");
            contains(s.run("click 70 70"), "== Scoring • Rules ==");
            contains(s.run("click 70 70", "click 151 151"), "OFF • Advancement scores disabled", "Player Kill Points: 10");
            contains(s.run("click 70 232"), "== Scoring • Advancement Library ==", "Page 1 / 1", "[minecraft:diamond_sword]");
            contains(s.run("click 70 70"), "== Advancement • Edit Score ==", "Monster Hunter", "Current Score: 3 pts");
            // The two clicks move the advancement score from 3 to 8 and then to 7.
            contains(s.run("click 151 151", "click 97 151"), "Current Score: 8 pts", "Current Score: 7 pts");
            // Disabling this score saves it as 0, as the config check at the end expects.
            contains(s.run("click 232 151", "click 70 178", "click 70 205"), "OK: Score disabled.", "== Scoring • Advancement Library ==", "== Mini Game • Control Center ==");
            contains(s.run("click 70 97", "click 124 70"), "== Scoring • Mob Library ==", "== Mob • Edit Kill Score ==", "ID: minecraft:creeper", "Current Score: 2 pts/kill");
            // One click raises the creeper kill score from 2 to 3.
            contains(s.run("click 124 151", "click 70 178", "click 70 205"), "Current Score: 3 pts/kill", "== Scoring • Mob Library ==", "== Mini Game • Control Center ==");
            contains(s.run("click 205 97", "click 232 70", "click 313 97", "click 124 205", "click 367 205"), "== Game Setup • End Conditions ==",
                    "OK: End condition updated.", "OK: End logic = ANY.", "Time Limit: 31 min", "Score Target: 110 pts");
            Screen endRules = Minecraft.getInstance().screen;
            // Scrolling down brings the score target's +10 button under the mouse position used
            // for the render.
            endRules.mouseScrolled(200, 150, 0, -1);
            GuiGraphics scrolled = new GuiGraphics(480);
            endRules.render(scrolled, 370, 160, 0);
            assertTrue(scrolled.drawn.contains(new GuiGraphics.Drawn(370, 160, "tooltip: +10 | Increase score target by 10 points")));
            // Scrolling back up restores the layout that the following click coordinates were
            // chosen for.
            endRules.mouseScrolled(200, 150, 0, 1);
            contains(s.run("click 70 259", "click 70 124", "click 70 97", "click 205 205"), "== Game Setup • Upgrader Item ==",
                    "OK: Selected Upgrader item updated.", "tooltip: Details | SELECTED | ID: upgrader:mega_upgrader", "Uses per Player: 10");
            contains(s.run("click 70 232", "click 205 124", "click 259 43", "click 340 43"), "== Match History • Saved Rounds ==",
                    "Round 1 | Dev | 0 pts | Stopped by admin.", "== Match History • Latest Round ==", "End reason: Stopped by admin.");
            contains(s.run("click 205 124", "click 70 70", "click 340 43"), "== Saved Round • Round 1 ==", "1. Dev — 0 pts | Ach 0", "== Mini Game • Control Center ==");
            contains(s.run("click 340 43", "click 205 151", "click 232 70"), "== Game Setup • Difficulty Mode ==", "OK: Game mode = HARD.", "Current mode: HARD");
            // The round starts in Hard because the mode is read from the config when the round
            // begins.
            contains(s.run("click 178 151", "click 70 178"), "[screen] (none)", "[chat Dev] The mini game has started! Mode: Hard");
            contains(s.run("/minigame", "click 124 178"), "OK: Match ended and results saved.");
            // After the reset, asking for the match to end again fails because no round is
            // running.
            contains(s.run("click 205 178", "click 124 178"), "OK: Round reset. Settings were preserved.", "ERROR: No active match.");
            contains(s.run("click 259 178"), "[screen] (none)");
            // Every change made in the screens above must be saved in the server config file.
            contains(s.file("serverconfig/minigame-server.toml"), "scoreAchievements = false", "\"minecraft:adventure/kill_a_mob=0\"",
                    "\"minecraft:creeper=3\"", "witherKilled = true", "itemId = \"upgrader:mega_upgrader\"", "usesPerGame = 10", "mode = \"HARD\"");
        }
    }

    @Test
    void payloadsCrossAsBytesAndANonOpsActionIsIgnored() throws Exception {
        GuiPayload snapshot = new GuiPayload(6, "OK: x", "RUNNING", 2, false, true, false, true, 7, 8, 9, "upgrader:upgrader", true, true, false, false,
                true, false, true, 31, 120, "ANY", "HARD", List.of("a=1"), List.of("b=2"), List.of("Round 1"), List.of("id|t|i|3|d"),
                "minecraft:zombie", "Zombie", "desc", "minecraft:zombie_head", 4, true, 1, 3, List.of("upgrader:upgrader"));
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        GuiPayload.STREAM_CODEC.encode(buf, snapshot);
        assertEquals(snapshot, GuiPayload.STREAM_CODEC.decode(buf));
        GuiActionPayload action = new GuiActionPayload("ADJUST_SCORING", -5, true, "KILL", "two");
        // The same buffer is reused. The action decodes correctly only if decoding the snapshot
        // read exactly the bytes that encoding it wrote.
        GuiActionPayload.STREAM_CODEC.encode(buf, action);
        assertEquals(action, GuiActionPayload.STREAM_CODEC.decode(buf));

        IEventBus dedicatedServerBus = BusBuilder.builder().build();
        // Only subscriber classes whose annotation lists the dedicated server are registered. The
        // check then shows that the server side alone registers the payload it sends to clients.
        for (Class<?> c : List.of(GuiNetwork.class, ClientGuiNetwork.class))
            if (List.of(c.getAnnotation(EventBusSubscriber.class).value()).contains(Dist.DEDICATED_SERVER)) dedicatedServerBus.register(c);
        PayloadRegistrar.TO_CLIENT.clear();
        dedicatedServerBus.post(new RegisterPayloadHandlersEvent());
        assertTrue(PayloadRegistrar.TO_CLIENT.containsKey(GuiPayload.TYPE.id()));

        try (Session s = new Session(world)) {
            s.run("login Cy");
            ServerPlayer cy = Minecraft.getInstance().singleplayerServer.getPlayerList().getPlayerByName("Cy");
            // Cy logged in without op. These actions are handled directly, so the screen that Dev
            // opens next must still show a waiting game with no participants.
            GuiServerActions.handle(cy, new GuiActionPayload("ADJUST_SCORING", 5, false, "KILL", ""));
            GuiServerActions.handle(cy, new GuiActionPayload("START", 0, false, "", ""));
            contains(s.run("/minigame", "click 70 70"), "WAITING  •  0 player(s)", "Player Kill Points: 5");
        }
    }
}
