/*
 * Keeps each server's record of finished rounds in a tab-separated file under the world's data
 * folder. The file is read lazily on first use. record adds a round numbered one past the last and
 * rewrites the whole file. Each line stores one player of one round, with the round's number, time
 * and reason repeated on every line. Loading groups the lines back into rounds by number.
 */
package com.tallanex.core;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public final class GameHistory {
    private static final String FILE_NAME = "minigame_history.tsv";
    private final List<Round> rounds = new ArrayList<>();
    private boolean loaded;

    /**
     * The returned list is a copy, so callers cannot change the stored history.
     */
    public List<Round> rounds(MinecraftServer server) { ensureLoaded(server); return List.copyOf(rounds); }

    public void record(MinecraftServer server, List<GameRuntime.ResultEntry> results, String endReason) {
        ensureLoaded(server);
        // Rounds are sorted by number after loading and are only appended afterwards, so the last
        // entry holds the highest number; if it is 7, the new round is 8.
        int roundNumber = rounds.isEmpty() ? 1 : rounds.get(rounds.size() - 1).roundNumber() + 1;
        List<PlayerResult> players = new ArrayList<>();
        for (GameRuntime.ResultEntry r : results) players.add(new PlayerResult(r.rank(), r.uuid(), r.name(), r.total(), r.achievement(), r.firstAchievement(), r.playerKills(), r.mobKills()));
        // The value stored as startedAt is the moment this round is recorded.
        rounds.add(new Round(roundNumber, Instant.now().toString(), endReason, players));
        save(server);
    }

    private void ensureLoaded(MinecraftServer server) {
        if (loaded) return;
        // This is set before reading, so a failed read is never retried. A malformed line is
        // skipped, so the rest of the history still loads and is kept by the next save.
        loaded = true;
        Path file = file(server);
        if (!Files.exists(file)) return;
        try (BufferedReader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            Map<Integer, MutableRound> byRound = new LinkedHashMap<>();
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isBlank() || line.startsWith("#")) continue;
                // The -1 limit keeps trailing empty fields, so an empty name or reason still takes
                // its column.
                String[] p = line.split("\t", -1);
                // A line needs at least the ROUND tag, number, time and reason before it is
                // considered at all.
                if (p.length < 4 || !"ROUND".equals(p[0])) continue;
                try {
                    int rn = Integer.parseInt(p[1]);
                    // The first line seen for a round number sets its time and reason; later lines
                    // for the same number only add players.
                    MutableRound mr = byRound.computeIfAbsent(rn, n -> new MutableRound(n, unescape(p[2]), unescape(p[3])));
                    // Player lines need twelve fields; a thirteenth mob-kill field is optional and
                    // defaults to 0 when absent.
                    if (p.length >= 12 && "PLAYER".equals(p[4])) {
                        int firstAchievement = Integer.parseInt(p[10]);
                        int playerKills = Integer.parseInt(p[11]);
                        int mobKills = p.length >= 13 ? Integer.parseInt(p[12]) : 0;
                        // A bad number or UUID throws an IllegalArgumentException
                        // (NumberFormatException is a subclass), which drops only this line.
                        mr.players.add(new PlayerResult(Integer.parseInt(p[5]), UUID.fromString(p[6]), unescape(p[7]), Integer.parseInt(p[8]), Integer.parseInt(p[9]), firstAchievement, playerKills, mobKills));
                    }
                } catch (IllegalArgumentException malformed) { }
            }
            // The LinkedHashMap keeps first-seen order, and the sort then puts the rounds in
            // ascending number order.
            for (MutableRound mr : byRound.values()) rounds.add(mr.freeze());
            rounds.sort(Comparator.comparingInt(Round::roundNumber));
        } catch (Exception ignored) { }
    }

    private void save(MinecraftServer server) {
        Path file = file(server);
        try {
            // The data folder is created first so the writer does not fail on a fresh world.
            Files.createDirectories(file.getParent());
            // Opening the file this way truncates it, so every save rewrites the full history held
            // in memory.
            try (BufferedWriter writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                writer.write("# Mini Game history v2\n");
                // Only player lines are written, so a round recorded with no players produces no
                // lines and is gone after the next load.
                for (Round round : rounds) for (PlayerResult p : round.players())
                    writer.write("ROUND\t" + round.roundNumber() + "\t" + escape(round.startedAt()) + "\t" + escape(round.endReason()) + "\tPLAYER\t" + p.rank() + "\t" + p.uuid() + "\t" + escape(p.name()) + "\t" + p.total() + "\t" + p.achievement() + "\t" + p.firstAchievement() + "\t" + p.playerKills() + "\t" + p.mobKills() + "\n");
            }
        } catch (IOException ignored) { }
    }

    private static Path file(MinecraftServer server) {
        return server.getWorldPath(LevelResource.ROOT).resolve("data").resolve(FILE_NAME);
    }

    /**
     * Backslashes are doubled first so the escapes added afterwards are not doubled again;
     * "a<TAB>b" becomes "a\tb" written as backslash and t.
     */
    private static String escape(String value) { return value.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n"); }
    /**
     * A backslash followed by n or t becomes a newline or tab, and followed by any other character
     * yields that character, so a doubled backslash becomes one; a lone trailing backslash is kept
     * as is.
     */
    private static String unescape(String value) { StringBuilder out = new StringBuilder(); for (int i = 0; i < value.length(); i++) { char c = value.charAt(i); if (c == '\\' && i + 1 < value.length()) { c = value.charAt(++i); c = c == 'n' ? '\n' : c == 't' ? '\t' : c; } out.append(c); } return out.toString(); }

    public record PlayerResult(int rank, UUID uuid, String name, int total, int achievement, int firstAchievement, int playerKills, int mobKills) {}
    /**
     * The compact constructor copies the player list so a Round stays unchanged after
     * construction.
     */
    public record Round(int roundNumber, String startedAt, String endReason, List<PlayerResult> players) { public Round { players = List.copyOf(players); } }
    /**
     * Gathers players while the file is read, then freeze turns them into an immutable Round.
     */
    private static final class MutableRound { final int number; final String startedAt; final String reason; final List<PlayerResult> players = new ArrayList<>(); MutableRound(int number, String startedAt, String reason) { this.number = number; this.startedAt = startedAt; this.reason = reason; } Round freeze() { return new Round(number, startedAt, reason, players); } }
}
