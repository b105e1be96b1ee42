/*
 * Registers the /minigame command tree and keeps one GameRuntime per server. The bare command
 * opens the GUI for players. Subcommands start, stop and reset a game, add or remove the caller as
 * a participant, print live scores or saved match history, and change config values. Config
 * subcommands write straight into the ModConfigSpec values and save them at once. Every subcommand
 * is reached through the permission-level-2 check on the root.
 */
package com.tallanex.core;

import com.tallanex.network.GuiServerActions;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class MiniGameCommands {
    /**
     * Weak keys let a server's runtime be dropped once the server object is no longer referenced;
     * remove clears it explicitly.
     */
    private static final Map<MinecraftServer, GameRuntime> RUNTIMES = new WeakHashMap<>();

    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // Plain "history" summarises every round, and "history latest" prints the full ranking of
        // the newest one.
        LiteralArgumentBuilder<CommandSourceStack> history = Commands.literal("history").executes(context -> {
            showHistory(context.getSource());
            return 1;
        }).then(Commands.literal("latest").executes(context -> { showLatestHistory(context.getSource()); return 1; }));

        // Brigadier rejects values outside the argument range before the lambda runs, so only 0 to
        // 1,000,000 reaches the config.
        LiteralArgumentBuilder<CommandSourceStack> killpoints = Commands.literal("killpoints")
            .then(Commands.argument("value", IntegerArgumentType.integer(0, 1_000_000))
                .executes(context -> { setAndSave(MiniGameConfig.PLAYER_KILL_POINTS, IntegerArgumentType.getInteger(context, "value")); return 1; }));
        LiteralArgumentBuilder<CommandSourceStack> firstbonus = Commands.literal("firstbonus")
            .then(Commands.argument("value", IntegerArgumentType.integer(0, 1_000_000))
                .executes(context -> { setAndSave(MiniGameConfig.FIRST_ACHIEVEMENT_BONUS, IntegerArgumentType.getInteger(context, "value")); return 1; }));
        LiteralArgumentBuilder<CommandSourceStack> upgraderuses = Commands.literal("upgraderuses")
            .then(Commands.argument("value", IntegerArgumentType.integer(0, 10_000))
                .executes(context -> { setAndSave(MiniGameConfig.UPGRADER_USES_PER_GAME, IntegerArgumentType.getInteger(context, "value")); return 1; }));
        // The word is upper-cased with Locale.ROOT, so "hard" is accepted as HARD. Any value not
        // in the list returns 0 and leaves the config unchanged.
        LiteralArgumentBuilder<CommandSourceStack> mode = Commands.literal("mode")
            .then(Commands.argument("value", StringArgumentType.word())
                .executes(context -> { String v = StringArgumentType.getString(context, "value").toUpperCase(Locale.ROOT); if (!List.of("NORMAL","MEDIUM","HARD","ARE_YOU_SURE").contains(v)) return 0; setAndSave(MiniGameConfig.GAME_MODE, v); return 1; }));
        LiteralArgumentBuilder<CommandSourceStack> endmode = Commands.literal("endmode")
            .then(Commands.argument("value", StringArgumentType.word())
                .executes(context -> { String v = StringArgumentType.getString(context, "value").toUpperCase(Locale.ROOT); if (!List.of("ALL","ANY").contains(v)) return 0; setAndSave(MiniGameConfig.END_CONDITION_MODE, v); return 1; }));
        // The string() argument takes a quoted string or a plain word, and a namespaced id
        // containing a colon has to be quoted.
        LiteralArgumentBuilder<CommandSourceStack> achievement = Commands.literal("achievement").then(Commands.argument("id", StringArgumentType.string()).then(Commands.argument("points", IntegerArgumentType.integer(0, 1_000_000)).executes(context -> { setScore(MiniGameConfig.ACHIEVEMENT_SCORES, StringArgumentType.getString(context, "id"), IntegerArgumentType.getInteger(context, "points")); return 1; })));
        LiteralArgumentBuilder<CommandSourceStack> mob = Commands.literal("mob").then(Commands.argument("id", StringArgumentType.string()).then(Commands.argument("points", IntegerArgumentType.integer(0, 1_000_000)).executes(context -> { setScore(MiniGameConfig.MOB_SCORES, StringArgumentType.getString(context, "id"), IntegerArgumentType.getInteger(context, "points")); return 1; })));
        // Each end condition is toggled on its own with a true or false argument.
        LiteralArgumentBuilder<CommandSourceStack> end = Commands.literal("end")
            .then(Commands.literal("dragon").then(Commands.argument("enabled", BoolArgumentType.bool()).executes(context -> { setAndSave(MiniGameConfig.END_DRAGON, BoolArgumentType.getBool(context, "enabled")); return 1; })))
            .then(Commands.literal("warden").then(Commands.argument("enabled", BoolArgumentType.bool()).executes(context -> { setAndSave(MiniGameConfig.END_WARDEN, BoolArgumentType.getBool(context, "enabled")); return 1; })))
            .then(Commands.literal("all_dead").then(Commands.argument("enabled", BoolArgumentType.bool()).executes(context -> { setAndSave(MiniGameConfig.END_ALL_PLAYERS_DEAD, BoolArgumentType.getBool(context, "enabled")); return 1; })))
            .then(Commands.literal("last_standing").then(Commands.argument("enabled", BoolArgumentType.bool()).executes(context -> { setAndSave(MiniGameConfig.END_LAST_PLAYER_STANDING, BoolArgumentType.getBool(context, "enabled")); return 1; })));

        // The permission check on the root applies to every subcommand below it.
        dispatcher.register(Commands.literal("minigame")
            .requires(source -> source.hasPermission(2))
            .executes(context -> { if (context.getSource().isPlayer()) GuiServerActions.open(context.getSource().getPlayerOrException(), 0, ""); else context.getSource().sendSuccess(() -> Component.literal("Run /minigame in-game to open the GUI."), false); return 1; })
            .then(Commands.literal("start").executes(context -> { Entity entity = context.getSource().getEntity(); if (entity instanceof ServerPlayer sp) runtime(context.getSource().getServer()).start(context.getSource().getServer(), sp.getUUID()); else runtime(context.getSource().getServer()).start(context.getSource().getServer()); return 1; }))
            .then(Commands.literal("stop").executes(context -> { runtime(context.getSource().getServer()).end(context.getSource().getServer(), "Stopped by admin."); return 1; }))
            .then(Commands.literal("reset").executes(context -> { runtime(context.getSource().getServer()).reset(context.getSource().getServer()); return 1; }))
            .then(Commands.literal("join").executes(context -> { runtime(context.getSource().getServer()).addParticipant(context.getSource().getPlayerOrException()); context.getSource().sendSuccess(() -> Component.literal("Joined the mini game."), false); return 1; }))
            .then(Commands.literal("leave").executes(context -> { runtime(context.getSource().getServer()).removeParticipant(context.getSource().getPlayerOrException()); context.getSource().sendSuccess(() -> Component.literal("Left the mini game."), false); return 1; }))
            .then(Commands.literal("score").executes(context -> { showScores(context.getSource()); return 1; }))
            .then(history)
            .then(Commands.literal("config").then(killpoints).then(firstbonus).then(upgraderuses).then(mode).then(endmode).then(achievement).then(mob).then(end))
        );
    }

    /**
     * The runtime is created on first request for a server and reused afterwards.
     */
    public static GameRuntime runtime(MinecraftServer server) { return RUNTIMES.computeIfAbsent(server, s -> new GameRuntime()); }
    public static void remove(MinecraftServer server) { RUNTIMES.remove(server); }

    /**
     * Entries have the form "id=points". Matching on the id plus "=" removes only that exact id:
     * with ["minecraft:zombie=5", "minecraft:zombie_villager=8"], setting minecraft:zombie to 10
     * gives ["minecraft:zombie_villager=8", "minecraft:zombie=10"], so the updated entry moves to
     * the end.
     */
    private static void setScore(ModConfigSpec.ConfigValue<List<? extends String>> value, String id, int points) {
        List<String> list = new ArrayList<>();
        for (String raw : value.get()) if (!raw.startsWith(id + "=")) list.add(raw);
        list.add(id + "=" + points);
        value.set(list);
        value.save();
    }

    private static void showHistory(CommandSourceStack source) {
        List<GameHistory.Round> rounds = runtime(source.getServer()).history(source.getServer()).rounds(source.getServer());
        if (rounds.isEmpty()) { source.sendSuccess(() -> Component.literal("No completed rounds recorded yet."), false); return; }
        source.sendSuccess(() -> Component.literal("=== Match History (" + rounds.size() + ") ==="), false);
        for (GameHistory.Round round : rounds) {
            // The winner is the first player in stored order whose total equals the maximum. A
            // round with no players shows 0 points and "-".
            int max = round.players().stream().mapToInt(GameHistory.PlayerResult::total).max().orElse(0);
            String winner = round.players().stream().filter(p -> p.total() == max).map(GameHistory.PlayerResult::name).findFirst().orElse("-");
            source.sendSuccess(() -> Component.literal("Round " + round.roundNumber() + " — " + winner + " — " + max + " pts — " + round.endReason()), false);
        }
    }

    private static void showLatestHistory(CommandSourceStack source) {
        List<GameHistory.Round> rounds = runtime(source.getServer()).history(source.getServer()).rounds(source.getServer());
        if (rounds.isEmpty()) { source.sendSuccess(() -> Component.literal("No completed rounds recorded yet."), false); return; }
        // The list from rounds() is in ascending round order, so the last element is the newest
        // round.
        GameHistory.Round round = rounds.get(rounds.size() - 1);
        source.sendSuccess(() -> Component.literal("=== Round " + round.roundNumber() + " ==="), false);
        for (GameHistory.PlayerResult p : round.players()) source.sendSuccess(() -> Component.literal(p.rank() + ". " + p.name() + " — " + p.total() + " pts (Ach " + p.achievement() + ", First " + p.firstAchievement() + ", Player Kills " + p.playerKills() + ", Mob Kills " + p.mobKills() + ")"), false);
    }

    private static void showScores(CommandSourceStack source) {
        GameRuntime rt = runtime(source.getServer());
        // Participants who are not online are skipped, because getPlayer returns null for them.
        for (UUID id : rt.participants()) {
            ServerPlayer p = source.getServer().getPlayerList().getPlayer(id);
            if (p == null) continue;
            GameRuntime.Score s = rt.score(p);
            source.sendSuccess(() -> Component.literal(p.getGameProfile().getName() + ": " + s.total() + " pts | Player Kills " + s.playerKills() + " | Mob Kills " + s.mobKills()), false);
        }
    }

    /**
     * Each overload sets the value and saves the config at once, so changes made by command
     * persist to the config file.
     */
    private static void setAndSave(ModConfigSpec.IntValue value, int v) { value.set(v); value.save(); }
    private static void setAndSave(ModConfigSpec.BooleanValue value, boolean v) { value.set(v); value.save(); }
    private static void setAndSave(ModConfigSpec.ConfigValue<String> value, String v) { value.set(v); value.save(); }
}
