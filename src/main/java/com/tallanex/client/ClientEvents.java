/*
 * Runs the client side of the minigame by turning tagged system chat messages from the server into
 * HUD state, buffered final-result rows or a screen close, and hiding those messages from chat.
 * Score messages go through parseScore into ClientScoreboardState, which renderScoreboard reads
 * each frame to draw a compact top-right panel. Result rows collect in PENDING_RESULTS while
 * onSystemMessage keeps restarting openCountdown. clientTick counts it down and opens
 * FinalResultsScreen once rows stop arriving. The /status command only flips the HUD's visibility
 * flag.
 */
package com.tallanex.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/**
 * Main client-side event bus.
 *
 * Handles:
 *  - compact roster HUD,
 *  - final-results receiver and auto-opening final scoreboard window,
 *  - client commands: /status on, /status off.
 */
@EventBusSubscriber(modid = "minigame", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class ClientEvents {

    /** Buffered {@link FinalResultsScreen.ResultRow}s. The screen opens a few
     * ticks after the last row arrives. */
    private static final List<FinalResultsScreen.ResultRow> PENDING_RESULTS = new ArrayList<>();
    /**
     * A value of -1 means no results are pending. onSystemMessage sets it to 4 on each result row,
     * and clientTick counts it down, opening the screen when it reaches 0.
     */
    private static int openCountdown = -1;

    private ClientEvents() {
    }

    @SubscribeEvent
    public static void registerClientCommands(RegisterClientCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> d = event.getDispatcher();
        // Registers /status with on and off subcommands. Bare /status has no executes, so
        // Brigadier rejects it as incomplete. Returning 1 reports one success.
        d.register(LiteralArgumentBuilder.<CommandSourceStack>literal("status")
            .then(LiteralArgumentBuilder.<CommandSourceStack>literal("on").executes(c -> {
                ClientScoreboardState.toggleFromCommand(true);
                return 1;
            }))
            .then(LiteralArgumentBuilder.<CommandSourceStack>literal("off").executes(c -> {
                ClientScoreboardState.toggleFromCommand(false);
                return 1;
            })));
    }

    @SubscribeEvent
    public static void clientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();

        /*
         * Final-result rows can arrive over several frames. openCountdown gives
         * a short grace window so the screen opens with every row present.
         */
        if (openCountdown >= 0) {
            // Example: a row sets 4, and ticks then leave 3, 2, 1 and 0, so the screen opens on
            // the fourth tick after the last row. A new row in between resets it to 4.
            openCountdown--;
            if (openCountdown == 0) {
                // Rows can arrive in any order, so they are put in rank order before display.
                PENDING_RESULTS.sort(Comparator.comparingInt(FinalResultsScreen.ResultRow::rank));
                // Don't open a screen with no rows.
                if (!PENDING_RESULTS.isEmpty()) {
                    // The buffer is cleared next, so the screen receives its own list.
                    mc.setScreen(new FinalResultsScreen(new ArrayList<>(PENDING_RESULTS)));
                }
                PENDING_RESULTS.clear();
                // Returns to idle so later ticks do nothing until another result row arrives.
                openCountdown = -1;
            }
        }
    }

    @SubscribeEvent
    public static void renderScoreboard(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Draws only when the GUI is not hidden, the HUD has not been turned off with /status off,
        // and a score update has arrived since the last clear.
        if (mc.options.hideGui || !ClientScoreboardState.visible() || !ClientScoreboardState.running()) return;
        // Skipped while any screen is open or before a player exists, so the panel never overlaps
        // menus or the results window.
        if (!(mc.screen == null && mc.player != null)) return;

        drawCompactScoreboard(event.getGuiGraphics());
    }

    private static void drawCompactScoreboard(GuiGraphics g) {
        int w = 178;
        // Right-aligned: the panel's right edge sits 8 pixels inside the screen width.
        int x = g.guiWidth() - w - 8;
        int rowH = 12;
        int maxRows = Math.min(8, ClientScoreboardState.rows().size());
        // Height is 34 for the title and meta lines, plus 12 per shown row (at most 8), plus 12
        // for the overflow line. Example: 10 rows show 8, giving 34 + 96 + 12 = 142. With 3 rows
        // it is 34 + 36 = 70.
        int h = 34 + (maxRows * rowH) + (ClientScoreboardState.rows().size() > maxRows ? 12 : 0);

        int y = 8;
        g.fill(x, y, x + w, y + h, 0xB0101010);
        g.fill(x + 1, y + 1, x + w - 1, y + 2, 0xFFD6B65C); // compact accent bar

        String mode = ClientScoreboardState.gameMode();
        g.drawString(Minecraft.getInstance().font, "This Game is " + mode, x + 8, y + 6, 0xFFFFD75A);

        String meta = "R" + ClientScoreboardState.round() + "  •  " + ClientScoreboardState.formatTime() + "  •  " + ClientScoreboardState.playerCount() + " players";
        g.drawString(Minecraft.getInstance().font, meta, x + 8, y + 18, 0xFFB9B9B9);

        int rowY = y + 31;

        List<ClientScoreboardState.PlayerRow> rows = ClientScoreboardState.rows();
        for (int i = 0; i < maxRows; i++) {
            ClientScoreboardState.PlayerRow row = rows.get(i);
            // An eliminated row is grey whatever its rank. Otherwise rank 1 is gold and all others
            // are light grey.
            int color = row.eliminated() ? 0xFF777777 : (row.rank() == 1 ? 0xFFFFD75A : 0xFFE8E8E8);
            String left = row.eliminated()
                ? "✕ " + row.name()
                : row.rank() + "  " + row.name();
            String right = row.eliminated() ? "OUT" : row.score() + " pts";

            g.drawString(Minecraft.getInstance().font, trim(left, 20), x + 8, rowY, color);
            // The score text is measured so its right end sits 8 pixels inside the panel edge.
            g.drawString(Minecraft.getInstance().font, right, x + w - 8 - Minecraft.getInstance().font.width(right), rowY, color);
            rowY += rowH;
        }

        if (rows.size() > maxRows) {
            // Example: 11 rows with 8 shown print "+3 more".
            String more = "+" + (rows.size() - maxRows) + " more • TAB for full list";
            g.drawString(Minecraft.getInstance().font, more, x + 8, rowY + 1, 0xFF808080);
        }
    }

    private static String trim(String s, int max) {
        // Cuts the string to max - 1 characters and adds an ellipsis, so the result is max
        // characters long. With max 20, a 25-character label becomes 19 characters plus "…".
        // Math.max keeps at least one character for tiny limits.
        return s.length() <= max ? s : s.substring(0, Math.max(1, max - 1)) + "…";
    }

    @SubscribeEvent
    public static void onSystemMessage(ClientChatReceivedEvent.System event) {
        // Markers are matched on the plain text. Each matched marker is canceled so it never shows
        // in chat.
        String text = event.getMessage().getString();
        if (text.startsWith("MINIGAME_SCORE\t")) {
            parseScore(text);
            event.setCanceled(true);
            return;
        }
        if (text.equals("MINIGAME_SCORE_CLEAR")) {
            ClientScoreboardState.clear();
            event.setCanceled(true);
            return;
        }
        if (text.equals("MINIGAME_CLOSE_GUI")) {
            // Server asked the client to close its current screen.
            Minecraft.getInstance().setScreen(null);
            event.setCanceled(true);
            return;
        }
        // Any other system message passes through untouched.
        if (!text.startsWith("MINIGAME_RESULT\t")) return;

        // The -1 limit keeps trailing empty fields, so the count stays exact. The eight fields are
        // marker, rank, name, total, achievement, first achievement, player kills and mob kills.
        String[] p = text.split("\t", -1);
        // A message with the wrong field count is not canceled and stays visible in chat.
        if (p.length != 8) return;
        try {
            PENDING_RESULTS.add(new FinalResultsScreen.ResultRow(
                Integer.parseInt(p[1]),
                p[2],
                Integer.parseInt(p[3]),
                Integer.parseInt(p[4]),
                Integer.parseInt(p[5]),
                Integer.parseInt(p[6]),
                Integer.parseInt(p[7])
            ));
            // The message is canceled only after every number parses. A bad number leaves the
            // message in chat and does not touch the countdown.
            event.setCanceled(true);
            // (Re)start the open countdown on every row: the final stream can take
            // several frames to deliver all players, and the screen must open
            // after the *last* row lands, not the first.
            openCountdown = 4;
        } catch (NumberFormatException ignored) {
        }
    }

    /** Whether the value is one of the game mode names sent in score packets. */
    private static boolean isKnownMode(String value) {
        return "Normal".equals(value) || "Medium".equals(value)
            || "Hard".equals(value) || "Are You Sure?".equals(value);
    }

    /**
     * Expected layout is marker, round, seconds, player count, an optional mode, then groups of
     * rank, name, score and eliminated flag. Example: the fields MINIGAME_SCORE, 2, 75, 3, Hard,
     * 1, P1, 40, 0 give round 2, 75 seconds, count 3, mode Hard and one row for P1 at rank 1 with
     * 40 points, not eliminated.
     */
    private static void parseScore(String text) {
        String[] p = text.split("\t", -1);
        if (p.length < 5) return;
        // Any parse failure aborts the whole message and leaves the previous HUD state unchanged.
        try {
            int round = Integer.parseInt(p[1]);
            long seconds = Long.parseLong(p[2]);
            int count = Integer.parseInt(p[3]);
            int start = 4;
            // With no known mode present, Normal is passed on, which replaces any mode from an
            // earlier update.
            String mode = "Normal";
            // The game mode field is optional.
            if (p.length > 4 && isKnownMode(p[4])) {
                mode = p[4];
                // Empty fields after the mode are skipped before the first group.
                start = 5;
                while (start < p.length && p[start].isEmpty()) start++;
            }

            List<ClientScoreboardState.PlayerRow> rows = new ArrayList<>();
            // A group needs four fields, so a short trailing group is dropped. A five-field
            // message with no mode yields no rows but still marks the game running.
            for (int i = start; i + 3 < p.length; ) {
                // Empty fields between groups are skipped one at a time.
                if (p[i].isEmpty()) { i++; continue; }
                int rank = Integer.parseInt(p[i]);
                String name = p[i + 1];
                int score = Integer.parseInt(p[i + 2]);
                // Only the exact string 1 counts as eliminated.
                boolean eliminated = "1".equals(p[i + 3]);
                rows.add(new ClientScoreboardState.PlayerRow(rank, name, score, eliminated));
                i += 4;
            }
            // update also marks the game running, which lets renderScoreboard draw the HUD.
            ClientScoreboardState.update(round, seconds, count, mode, rows);
        } catch (Exception ignored) {
        }
    }
}
