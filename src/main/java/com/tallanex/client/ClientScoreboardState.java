/*
 * Holds the latest scoreboard snapshot in static fields that ClientEvents writes from score
 * messages and reads every frame. update replaces the snapshot and marks a game running. clear
 * drops only the running flag and the rows, keeping round, time, count and mode. The visible flag
 * changes only through setVisible or the /status command, so it survives clears.
 */
package com.tallanex.client;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** Client-only scoreboard HUD state, fed from server chat markers. */
public final class ClientScoreboardState {
    public record PlayerRow(int rank, String name, int score, boolean eliminated) {}

    private static boolean visible = true;
    private static boolean running;
    private static int round;
    private static long elapsedSeconds;
    private static int playerCount;
    private static String gameMode = "Normal";
    private static List<PlayerRow> rows = List.of();

    private ClientScoreboardState() {
    }

    public static boolean visible() {
        return visible;
    }

    public static boolean running() {
        return running;
    }

    public static int round() {
        return round;
    }

    public static long elapsedSeconds() {
        return elapsedSeconds;
    }

    public static int playerCount() {
        return playerCount;
    }

    public static String gameMode() {
        return gameMode;
    }

    public static List<PlayerRow> rows() {
        return rows;
    }

    public static void setVisible(boolean value) {
        visible = value;
    }

    public static void update(int newRound, long seconds, int count, List<PlayerRow> newRows) {
        // Keeps the current game mode.
        update(newRound, seconds, count, gameMode, newRows);
    }

    public static void update(int newRound, long seconds, int count, String newGameMode, List<PlayerRow> newRows) {
        running = true;
        round = newRound;
        elapsedSeconds = seconds;
        playerCount = count;
        gameMode = newGameMode == null ? "Normal" : newGameMode;
        // List.copyOf stores an unmodifiable copy, so later changes to the caller's list do not
        // reach the HUD. It throws on a null list or a null row.
        rows = List.copyOf(newRows);
    }

    public static void clear() {
        running = false;
        rows = List.of();
    }

    public static void toggleFromCommand(boolean value) {
        visible = value;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            // Feedback is printed only once a player exists, but the flag changes either way.
            mc.player.displayClientMessage(Component.literal(value ? "Mini Game scoreboard: ON" : "Mini Game scoreboard: OFF"), false);
        }
    }

    public static String formatTime() {
        long minutes = elapsedSeconds / 60L;
        long seconds = elapsedSeconds % 60L;
        // Example: 125 seconds gives 02:05. Minutes are not capped, so 3725 seconds gives 62:05.
        return String.format(Locale.ROOT, "%02d:%02d", minutes, seconds);
    }
}
