/*
 * Handles admin GUI actions on the server and answers each one by rebuilding and sending a full
 * screen snapshot. handle checks the player, reads the action string from the payload, changes
 * MiniGameConfig values or drives the GameRuntime (start, end, reset), and then calls open with a
 * screen code, status text, page and selected id. Each config change is followed by saveConfig
 * before open runs. open gathers history lines, paged catalog rows for advancements, mobs or
 * upgrader items, and details for a selected achievement or mob, then sends them with every
 * current config value in one GuiPayload.
 */
package com.tallanex.network;

import com.tallanex.core.GameHistory;
import com.tallanex.core.GameRuntime;
import com.tallanex.core.MiniGameCommands;
import com.tallanex.core.MiniGameConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class GuiServerActions {

    /**
     * Number of catalog rows per page on the achievement (2), mob (7) and upgrader (4) screens;
     * open uses it for both the page count and the slice bounds.
     */
    private static final int PAGE_SIZE = 52;

    /**
     * Only static members are used, so the class is never instantiated.
     */
    private GuiServerActions() {
    }

    /**
     * Returns without any reply when the player has no server or lacks permission level 2. Every
     * action runs inside one try block, so an exception in any branch becomes a chat message
     * instead of leaving this method.
     */
    public static void handle(final ServerPlayer player, final GuiActionPayload p) {
        final MinecraftServer server = player.getServer();
        if (server == null || !player.hasPermissions(2)) return;

        try {
            // Fetched once per action and used by the history lookup and by the START, STOP and
            // RESET branches.
            final GameRuntime rt = MiniGameCommands.runtime(server);

            switch (p.action()) {
                // Screen codes sent to open: 0 main, 1 scoring, 2 achievements, 3 end conditions,
                // 4 upgrader, 5 history list, 6 one round, 7 mobs, 8 achievement editor, 9 mob
                // editor, 10 game mode. Page actions pass intValue as the page, which open clamps,
                // and edit actions pass textValue as the selected id.
                case "OPEN_MAIN" -> open(player, 0, "", 0, "");
                case "OPEN_SCORING" -> open(player, 1, "", 0, "");
                case "OPEN_ACHIEVEMENTS" -> open(player, 2, "", 0, "");
                case "OPEN_ACHIEVEMENTS_PAGE" -> open(player, 2, "", p.intValue(), "");
                case "OPEN_ACH_EDIT" -> open(player, 8, "", 0, p.textValue());
                case "OPEN_MOBS" -> open(player, 7, "", 0, "");
                case "OPEN_MOBS_PAGE" -> open(player, 7, "", p.intValue(), "");
                case "OPEN_MOB_EDIT" -> open(player, 9, "", 0, p.textValue());
                case "OPEN_END" -> open(player, 3, "", 0, "");
                case "OPEN_UPGRADER" -> open(player, 4, "", 0, "");
                case "OPEN_UPGRADER_PAGE" -> open(player, 4, "", p.intValue(), "");
                case "OPEN_HISTORY" -> open(player, 5, "", 0, "");
                case "OPEN_HISTORY_LATEST" -> open(player, 6, "", 0, "");
                case "OPEN_HISTORY_ROUND" -> {
                    List<GameHistory.Round> saved = rt.history(server).rounds(server);
                    // Clamps the requested index into the saved list, e.g. 5 rounds and intValue 9
                    // gives index 4. On an empty list this yields 0, but the isEmpty check below
                    // runs before any get, so no lookup happens.
                    int index = Math.max(0, Math.min(p.intValue(), saved.size() - 1));
                    // Screen 6 receives the round's roundNumber as text, not the list index,
                    // because open searches rounds by roundNumber.
                    if (saved.isEmpty()) open(player, 5, "ERROR: No saved rounds.");
                    else open(player, 6, "", 0, Integer.toString(saved.get(index).roundNumber()));
                }
                case "OPEN_MODE" -> open(player, 10, "", 0, "");
                case "START" -> {
                    // Refuses to start over a running match and shows the refusal on the main
                    // screen.
                    if (rt.state() == GameRuntime.State.RUNNING) {
                        open(player, 0, "ERROR: A game is already running.");
                    } else {
                        rt.start(server, player.getUUID());
                        // State is read again after start because start can return without the
                        // runtime reaching RUNNING. On success the literal text MINIGAME_CLOSE_GUI
                        // is sent as a system message and no screen is reopened.
                        if (rt.state() == GameRuntime.State.RUNNING) {
                            player.sendSystemMessage(Component.literal("MINIGAME_CLOSE_GUI"), false);
                        } else {
                            open(player, 0, "ERROR: Match could not start.");
                        }
                    }
                }
                case "STOP" -> {
                    // Ending is only attempted while RUNNING; in any other state only an error
                    // status is shown.
                    if (rt.state() == GameRuntime.State.RUNNING) {
                        rt.end(server, "Administrator ended the match.");
                        open(player, 0, "OK: Match ended and results saved.");
                    } else {
                        open(player, 0, "ERROR: No active match.");
                    }
                }
                case "RESET" -> {
                    // Runs whatever the current state is; the config values are not touched here.
                    rt.reset(server);
                    open(player, 0, "OK: Round reset. Settings were preserved.");
                }

                case "TOGGLE_SCORING" -> {
                    // An unmatched key changes nothing, but the branch still saves and reports
                    // success.
                    switch (p.textValue()) {
                        case "ACH" -> MiniGameConfig.SCORE_ACHIEVEMENTS.set(!MiniGameConfig.SCORE_ACHIEVEMENTS.get());
                        case "FIRST" -> MiniGameConfig.SCORE_FIRST_ACHIEVEMENT.set(!MiniGameConfig.SCORE_FIRST_ACHIEVEMENT.get());
                        case "PKILL" -> MiniGameConfig.SCORE_PLAYER_KILLS.set(!MiniGameConfig.SCORE_PLAYER_KILLS.get());
                        case "MKILL" -> MiniGameConfig.SCORE_MOB_KILLS.set(!MiniGameConfig.SCORE_MOB_KILLS.get());
                    }
                    saveConfig();
                    open(player, 1, "OK: Scoring option updated.");
                }
                case "SET_SCORING" -> {
                    // Negative input is floored at 0, e.g. -3 becomes 0. A textValue other than
                    // KILL or FIRST changes nothing, yet the status still echoes that text and the
                    // clamped number.
                    int v = Math.max(0, p.intValue());
                    if ("KILL".equals(p.textValue())) MiniGameConfig.PLAYER_KILL_POINTS.set(v);
                    else if ("FIRST".equals(p.textValue())) MiniGameConfig.FIRST_ACHIEVEMENT_BONUS.set(v);
                    saveConfig();
                    open(player, 1, "OK: " + p.textValue() + " value = " + v + ".");
                }
                case "ADJUST_SCORING" -> {
                    // Adds intValue as a delta to the stored value, floored at 0: 5 with delta -10
                    // gives 0. Any other key falls through with no save and no reply.
                    if ("KILL".equals(p.textValue())) {
                        int v = Math.max(0, MiniGameConfig.PLAYER_KILL_POINTS.get() + p.intValue());
                        MiniGameConfig.PLAYER_KILL_POINTS.set(v);
                        saveConfig();
                        open(player, 1, "OK: Player Kill Points = " + v + ".");
                    } else if ("FIRST".equals(p.textValue())) {
                        int v = Math.max(0, MiniGameConfig.FIRST_ACHIEVEMENT_BONUS.get() + p.intValue());
                        MiniGameConfig.FIRST_ACHIEVEMENT_BONUS.set(v);
                        saveConfig();
                        open(player, 1, "OK: First Achievement Bonus = " + v + ".");
                    }
                }

                case "SET_ACHIEVEMENT" -> {
                    // The score is stored as an "id=points" entry in ACHIEVEMENT_SCORES through
                    // setScore, and the editor (screen 8) is reopened on the same id.
                    int next = Math.max(0, p.intValue());
                    setScore(MiniGameConfig.ACHIEVEMENT_SCORES, p.textValue(), next);
                    saveConfig();
                    open(player, 8, "OK: Score set to " + next + ".", 0, p.textValue());
                }
                case "ADJUST_ACHIEVEMENT" -> {
                    // Ids with no entry count as 0, so adjusting an unlisted achievement by +5
                    // stores 5, and 10 with delta -15 stores 0.
                    int current = MiniGameConfig.achievementScoreMap().getOrDefault(p.textValue(), 0);
                    int next = Math.max(0, current + p.intValue());
                    setScore(MiniGameConfig.ACHIEVEMENT_SCORES, p.textValue(), next);
                    saveConfig();
                    open(player, 8, "OK: Score set to " + next + ".", 0, p.textValue());
                }
                case "RESET_ACHIEVEMENT" -> {
                    // Writes an explicit "id=0" entry rather than removing the id from the list.
                    setScore(MiniGameConfig.ACHIEVEMENT_SCORES, p.textValue(), 0);
                    saveConfig();
                    open(player, 8, "OK: Score disabled.", 0, p.textValue());
                }

                case "SET_MOB" -> {
                    // Same flow as the achievement branches but against MOB_SCORES, reopening the
                    // mob editor (screen 9).
                    int next = Math.max(0, p.intValue());
                    setScore(MiniGameConfig.MOB_SCORES, p.textValue(), next);
                    saveConfig();
                    open(player, 9, "OK: Score set to " + next + " points per kill.", 0, p.textValue());
                }
                case "ADJUST_MOB" -> {
                    // Reads the current mob score, defaulting to 0, and applies the delta with a
                    // floor of 0.
                    int current = MiniGameConfig.mobScoreMap().getOrDefault(p.textValue(), 0);
                    int next = Math.max(0, current + p.intValue());
                    setScore(MiniGameConfig.MOB_SCORES, p.textValue(), next);
                    saveConfig();
                    open(player, 9, "OK: Score set to " + next + " points per kill.", 0, p.textValue());
                }
                case "RESET_MOB" -> {
                    // Stores "id=0" for the mob instead of dropping its entry.
                    setScore(MiniGameConfig.MOB_SCORES, p.textValue(), 0);
                    saveConfig();
                    open(player, 9, "OK: Score disabled.", 0, p.textValue());
                }

                case "SET_UPGRADER" -> {
                    // Uses per game share the floor of 0, so a value of 0 is allowed here.
                    int v = Math.max(0, p.intValue());
                    MiniGameConfig.UPGRADER_USES_PER_GAME.set(v);
                    saveConfig();
                    open(player, 4, "OK: Uses per Player = " + v + ".");
                }
                case "ADJUST_UPGRADER" -> {
                    int v = Math.max(0, MiniGameConfig.UPGRADER_USES_PER_GAME.get() + p.intValue());
                    MiniGameConfig.UPGRADER_USES_PER_GAME.set(v);
                    saveConfig();
                    open(player, 4, "OK: Uses per Player = " + v + ".");
                }

                case "SELECT_UPGRADER" -> {
                    // Validate the item exists before persisting it.
                    if (resolveItem(p.textValue()) == null) {
                        open(player, 4, "ERROR: Selected item was not found.");
                        break;
                    }
                    MiniGameConfig.UPGRADER_ITEM_ID.set(p.textValue());
                    saveConfig();
                    open(player, 4, "OK: Selected Upgrader item updated.");
                }

                case "SET_END" -> {
                    // End-condition numbers are floored at 1, not 0, so an intValue of 0 or below
                    // stores 1.
                    int v = Math.max(1, p.intValue());
                    if ("TIME".equals(p.textValue())) MiniGameConfig.END_TIME_MINUTES.set(v);
                    else if ("TARGET".equals(p.textValue())) MiniGameConfig.END_SCORE_TARGET_POINTS.set(v);
                    saveConfig();
                    open(player, 3, "OK: " + p.textValue() + " = " + v + ".");
                }
                case "TOGGLE_END" -> {
                    // toggleEnd ignores unknown keys, yet the branch still saves and reports an
                    // update.
                    toggleEnd(p.textValue());
                    saveConfig();
                    open(player, 3, "OK: End condition updated.");
                }
                case "TOGGLE_END_MODE" -> {
                    // Flips ALL to ANY; any other stored value, ANY included, becomes ALL.
                    String next = MiniGameConfig.END_CONDITION_MODE.get().equals("ALL") ? "ANY" : "ALL";
                    MiniGameConfig.END_CONDITION_MODE.set(next);
                    saveConfig();
                    open(player, 3, "OK: End logic = " + next + ".");
                }
                case "ADJUST_END" -> {
                    // Delta adjustment with a floor of 1, e.g. a 5 minute limit with delta -10
                    // becomes 1. Keys other than TIME and TARGET produce no save and no reply.
                    if ("TIME".equals(p.textValue())) {
                        int v = Math.max(1, MiniGameConfig.END_TIME_MINUTES.get() + p.intValue());
                        MiniGameConfig.END_TIME_MINUTES.set(v);
                        saveConfig();
                        open(player, 3, "OK: Time Limit = " + v + " min.");
                    } else if ("TARGET".equals(p.textValue())) {
                        int v = Math.max(1, MiniGameConfig.END_SCORE_TARGET_POINTS.get() + p.intValue());
                        MiniGameConfig.END_SCORE_TARGET_POINTS.set(v);
                        saveConfig();
                        open(player, 3, "OK: Score Target = " + v + ".");
                    }
                }

                case "SET_GAME_MODE" -> {
                    String mode = p.textValue();
                    // Only these four mode strings are stored; anything else leaves GAME_MODE
                    // unchanged and shows an error on screen 10.
                    if (mode.equals("NORMAL") || mode.equals("MEDIUM") || mode.equals("HARD") || mode.equals("ARE_YOU_SURE")) {
                        MiniGameConfig.GAME_MODE.set(mode);
                        saveConfig();
                        open(player, 10, "OK: Game mode = " + mode + ".");
                    } else {
                        open(player, 10, "ERROR: Invalid game mode.");
                    }
                }

                default -> player.sendSystemMessage(Component.literal("Unknown GUI action: " + p.action()));
            }
        } catch (Exception e) {
            // Reports the exception's simple class name and message to the acting player; the
            // action's partial effects are not rolled back.
            player.sendSystemMessage(Component.literal("GUI action failed: " + e.getClass().getSimpleName() + " — " + e.getMessage()));
        }
    }

    /**
     * Each key flips one boolean end condition. Here ALL selects the all-players-dead condition,
     * unrelated to the ALL/ANY value of END_CONDITION_MODE. Unknown keys do nothing.
     */
    private static void toggleEnd(final String key) {
        switch (key) {
            case "DRAGON" -> MiniGameConfig.END_DRAGON.set(!MiniGameConfig.END_DRAGON.get());
            case "WARDEN" -> MiniGameConfig.END_WARDEN.set(!MiniGameConfig.END_WARDEN.get());
            case "WITHER" -> MiniGameConfig.END_WITHER.set(!MiniGameConfig.END_WITHER.get());
            case "ALL" -> MiniGameConfig.END_ALL_PLAYERS_DEAD.set(!MiniGameConfig.END_ALL_PLAYERS_DEAD.get());
            case "LAST" -> MiniGameConfig.END_LAST_PLAYER_STANDING.set(!MiniGameConfig.END_LAST_PLAYER_STANDING.get());
            case "TIME" -> MiniGameConfig.END_TIME_LIMIT.set(!MiniGameConfig.END_TIME_LIMIT.get());
            case "TARGET" -> MiniGameConfig.END_SCORE_TARGET.set(!MiniGameConfig.END_SCORE_TARGET.get());
        }
    }

    /**
     * Returns null both for ids that ResourceLocation.parse rejects (the exception is caught) and
     * for well-formed ids with no registered item.
     */
    private static Item resolveItem(final String id) {
        try {
            return BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(id)).orElse(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Rebuilds the list without every entry that starts with "id=" and appends the new entry,
     * leaving exactly one entry for the id, now at the end. For [a=1, b=2], setScore(a, 5) gives
     * [b=2, a=5]. Matching on the trailing "=" keeps "minecraft:zombie" from removing
     * "minecraft:zombie_villager=3". A new list is passed to set, and the value read from cfg is
     * never mutated.
     */
    private static void setScore(final ModConfigSpec.ConfigValue<List<? extends String>> cfg, final String id, final int pts) {
        List<String> updated = new ArrayList<>();
        for (String s : cfg.get()) {
            if (!s.startsWith(id + "=")) updated.add(s);
        }
        updated.add(id + "=" + Math.max(0, pts));
        cfg.set(updated);
    }

    /**
     * Calls save on every config value that handle can change, so each action runs the same save
     * sequence whichever value it edited.
     */
    private static void saveConfig() {
        MiniGameConfig.SCORE_ACHIEVEMENTS.save();
        MiniGameConfig.SCORE_FIRST_ACHIEVEMENT.save();
        MiniGameConfig.SCORE_PLAYER_KILLS.save();
        MiniGameConfig.SCORE_MOB_KILLS.save();
        MiniGameConfig.PLAYER_KILL_POINTS.save();
        MiniGameConfig.FIRST_ACHIEVEMENT_BONUS.save();
        MiniGameConfig.ACHIEVEMENT_SCORES.save();
        MiniGameConfig.MOB_SCORES.save();
        MiniGameConfig.END_DRAGON.save();
        MiniGameConfig.END_WARDEN.save();
        MiniGameConfig.END_ALL_PLAYERS_DEAD.save();
        MiniGameConfig.END_LAST_PLAYER_STANDING.save();
        MiniGameConfig.END_WITHER.save();
        MiniGameConfig.END_TIME_LIMIT.save();
        MiniGameConfig.END_SCORE_TARGET.save();
        MiniGameConfig.END_TIME_MINUTES.save();
        MiniGameConfig.END_SCORE_TARGET_POINTS.save();
        MiniGameConfig.END_CONDITION_MODE.save();
        MiniGameConfig.GAME_MODE.save();
        MiniGameConfig.UPGRADER_USES_PER_GAME.save();
        MiniGameConfig.UPGRADER_ITEM_ID.save();
    }

    /**
     * Shortcut for screens that need no page or selection: page 0 and an empty selected id.
     */
    public static void open(final ServerPlayer player, final int screen, final String status) {
        open(player, screen, status, 0, "");
    }

    /**
     * The page parameter is clamped only on screens 2, 4 and 7. On other screens it is sent as
     * given with pageCount 1.
     */
    public static void open(final ServerPlayer player, final int screen, final String status, int page, String selectedId) {
        final MinecraftServer server = player.getServer();
        if (server == null) return;

        final GameRuntime rt = MiniGameCommands.runtime(server);
        // Stays empty unless the screen is 5 or 6 and there is at least one saved round.
        List<String> hist = new ArrayList<>();
        List<GameHistory.Round> rounds = rt.history(server).rounds(server);
        // Defaults to the last round in the list. A numeric selectedId is matched against
        // roundNumber, and if nothing matches the last round is still shown.
        if (screen == 6 && !rounds.isEmpty()) {
            GameHistory.Round selectedRound = rounds.get(rounds.size() - 1);
            // The digit check keeps parseInt from seeing text, but a digit string beyond int range
            // still makes it throw NumberFormatException to the caller.
            if (selectedId != null && selectedId.matches("\\d+")) {
                int rn = Integer.parseInt(selectedId);
                for (GameHistory.Round r : rounds) {
                    if (r.roundNumber() == rn) {
                        selectedRound = r;
                        break;
                    }
                }
            }
            // Three header lines come first, then one line per player result in the stored order.
            hist.add("Round " + selectedRound.roundNumber() + " | " + selectedRound.startedAt());
            hist.add("End reason: " + selectedRound.endReason());
            hist.add("Players: " + selectedRound.players().size());
            for (GameHistory.PlayerResult pr : selectedRound.players()) {
                hist.add(pr.rank() + ". " + pr.name() + " — " + pr.total() + " pts | Ach " + pr.achievement() + " | First " + pr.firstAchievement() + " | P-Kill " + pr.playerKills() + " | M-Kill " + pr.mobKills());
            }
        } else if (screen == 5) {
            for (GameHistory.Round r : rounds) {
                // The winner is the first player whose total equals the maximum: totals 7, 12, 12
                // name the first player with 12. A round with no players shows 0 pts and "-".
                int max = r.players().stream().mapToInt(GameHistory.PlayerResult::total).max().orElse(0);
                String winner = r.players().stream().filter(p -> p.total() == max).map(GameHistory.PlayerResult::name).findFirst().orElse("-");
                hist.add("Round " + r.roundNumber() + " | " + winner + " | " + max + " pts | " + r.endReason());
            }
        }

        // Stays an empty list unless the screen is 2 or 7.
        List<String> cat = List.of();
        List<String> upgrades = new ArrayList<>();

        int pageCount = 1;
        // sid starts as the incoming selectedId, so it is sent back even when the selection cannot
        // be resolved.
        String sid = selectedId, stitle = "", sdesc = "", sicon = "";
        int selectedPoints = 0;
        boolean selectedConfigured = false;

        // Advancements without display info are skipped. Each row is "id|title|icon|points|desc".
        // Title and description pass through clean so they cannot add extra "|" fields.
        if (screen == 2) {
            List<String> all = new ArrayList<>();
            for (AdvancementHolder h : server.getAdvancements().getAllAdvancements()) {
                DisplayInfo di = h.value().display().orElse(null);
                if (di == null) continue;
                String title = clean(di.getTitle().getString());
                String desc = clean(di.getDescription().getString());
                String icon = BuiltInRegistries.ITEM.getKey(di.getIcon().getItem()).toString();
                int pts = MiniGameConfig.achievementScoreMap().getOrDefault(h.id().toString(), 0);
                all.add(h.id() + "|" + title + "|" + icon + "|" + pts + "|" + desc);
            }
            // Sorting the whole row strings orders them by id, because the id is the first field.
            all.sort(String::compareTo);
            // Ceiling division: 120 rows give (120 + 51) / 52 = 3 pages. A requested page 5 is
            // clamped to 2, which slices rows 104 to 120. An empty list still yields one empty
            // page 0.
            pageCount = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            page = Math.max(0, Math.min(page, pageCount - 1));
            cat = all.subList(page * PAGE_SIZE, Math.min(all.size(), (page + 1) * PAGE_SIZE));
        } else if (screen == 7) {
            List<String> all = new ArrayList<>();
            Map<String, Integer> map = MiniGameConfig.mobScoreMap();
            // Registry keys are visited in sorted order, and types in MobCategory.MISC are left
            // out. Rows are "id|name|icon|points", with the icon chosen by findEntityIcon.
            BuiltInRegistries.ENTITY_TYPE.keySet().stream().sorted().forEach(k -> {
                EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(k);
                if (type == null) return;
                if (type.getCategory() == MobCategory.MISC) return;
                String entityId = k.toString();
                int points = map.getOrDefault(entityId, 0);
                all.add(entityId + "|" + clean(type.getDescription().getString()) + "|" + findEntityIcon(entityId) + "|" + points);
            });
            all.sort(String::compareTo);
            pageCount = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            page = Math.max(0, Math.min(page, pageCount - 1));
            cat = all.subList(page * PAGE_SIZE, Math.min(all.size(), (page + 1) * PAGE_SIZE));
        } else if (screen == 4) {
            // Lists only item ids whose namespace is exactly "upgrader", then pages them like the
            // other catalogs.
            for (ResourceLocation id : BuiltInRegistries.ITEM.keySet()) {
                if (!"upgrader".equals(id.getNamespace())) continue;
                upgrades.add(id.toString());
            }
            upgrades.sort(String::compareTo);
            pageCount = Math.max(1, (upgrades.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            page = Math.max(0, Math.min(page, pageCount - 1));
            // The page slice is copied into a new ArrayList rather than kept as a subList view.
            upgrades = new ArrayList<>(upgrades.subList(page * PAGE_SIZE, Math.min(upgrades.size(), (page + 1) * PAGE_SIZE)));
        }

        // If selectedId does not parse, the exception is swallowed and the defaults stay: sid
        // equals the raw selectedId, with empty title, description and icon. A found advancement
        // with no display info keeps those three fields empty but still gets its points.
        if (screen == 8) {
            try {
                AdvancementHolder h = server.getAdvancements().get(ResourceLocation.parse(selectedId));
                if (h != null) {
                    DisplayInfo di = h.value().display().orElse(null);
                    sid = h.id().toString();
                    if (di != null) {
                        stitle = clean(di.getTitle().getString());
                        sdesc = clean(di.getDescription().getString());
                        sicon = BuiltInRegistries.ITEM.getKey(di.getIcon().getItem()).toString();
                    }
                    selectedPoints = MiniGameConfig.achievementScoreMap().getOrDefault(sid, 0);
                    // Here "configured" means the id has an entry in the score map, even one with
                    // 0 points.
                    selectedConfigured = MiniGameConfig.achievementScoreMap().containsKey(sid);
                }
            } catch (Exception ignored) {}
        }

        if (screen == 9) {
            sid = selectedId;
            selectedPoints = MiniGameConfig.mobScoreMap().getOrDefault(sid, 0);
            // Unlike the achievement editor, a mob counts as configured only when its points are
            // above 0.
            selectedConfigured = selectedPoints > 0;
            // findEntityName falls back to the raw id, so the title is never empty for a non-empty
            // id.
            stitle = findEntityName(sid);
            sdesc = "Points are awarded for each participant kill of this Mob.";
            sicon = findEntityIcon(sid);
        }

        // Sends the complete snapshot on every call: runtime state name, participant count, every
        // config value, copies of both score lists, and the screen-specific lists and selection
        // fields built above.
        GuiNetwork.send(player, new GuiPayload(
                screen,
                status,
                rt.state().name(),
                rt.participants().size(),
                MiniGameConfig.SCORE_ACHIEVEMENTS.get(),
                MiniGameConfig.SCORE_FIRST_ACHIEVEMENT.get(),
                MiniGameConfig.SCORE_PLAYER_KILLS.get(),
                MiniGameConfig.SCORE_MOB_KILLS.get(),
                MiniGameConfig.PLAYER_KILL_POINTS.get(),
                MiniGameConfig.FIRST_ACHIEVEMENT_BONUS.get(),
                MiniGameConfig.UPGRADER_USES_PER_GAME.get(),
                MiniGameConfig.UPGRADER_ITEM_ID.get(),
                MiniGameConfig.END_DRAGON.get(),
                MiniGameConfig.END_WARDEN.get(),
                MiniGameConfig.END_ALL_PLAYERS_DEAD.get(),
                MiniGameConfig.END_LAST_PLAYER_STANDING.get(),
                MiniGameConfig.END_WITHER.get(),
                MiniGameConfig.END_TIME_LIMIT.get(),
                MiniGameConfig.END_SCORE_TARGET.get(),
                MiniGameConfig.END_TIME_MINUTES.get(),
                MiniGameConfig.END_SCORE_TARGET_POINTS.get(),
                MiniGameConfig.END_CONDITION_MODE.get(),
                MiniGameConfig.GAME_MODE.get(),
                new ArrayList<>(MiniGameConfig.ACHIEVEMENT_SCORES.get()),
                new ArrayList<>(MiniGameConfig.MOB_SCORES.get()),
                hist,
                cat,
                sid,
                stitle,
                sdesc,
                sicon,
                selectedPoints,
                selectedConfigured,
                page,
                pageCount,
                upgrades
        ));
    }

    /**
     * Replaces the "|" field separator and line breaks so a value stays inside one row field, e.g.
     * "A|B\nC" becomes "A/B C".
     */
    private static String clean(final String s) {
        return s.replace("|", "/").replace("\n", " ").replace("\r", " ");
    }

    /**
     * Returns the raw id when it does not parse or no entity type is found.
     */
    private static String findEntityName(final String id) {
        try {
            EntityType<?> t = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(id));
            return t == null ? id : t.getDescription().getString();
        } catch (Exception e) {
            return id;
        }
    }

    /**
     * Tries a head item from the fixed table if that item is registered, then an item named after
     * the entity's path with "_spawn_egg" appended in the same namespace, then minecraft:name_tag.
     * For example, "minecraft:cow" yields "minecraft:cow_spawn_egg" when that item exists. Parse
     * failures also fall back to the name tag.
     */
    private static String findEntityIcon(final String entityId) {
        try {
            ResourceLocation id = ResourceLocation.parse(entityId);
            Map<String, String> heads = Map.of(
                    "minecraft:zombie", "minecraft:zombie_head",
                    "minecraft:skeleton", "minecraft:skeleton_skull",
                    "minecraft:wither_skeleton", "minecraft:wither_skeleton_skull",
                    "minecraft:creeper", "minecraft:creeper_head",
                    "minecraft:ender_dragon", "minecraft:dragon_head",
                    "minecraft:piglin", "minecraft:piglin_head"
            );
            String head = heads.get(entityId);
            if (head != null && resolveItem(head) != null) return head;
            Item egg = BuiltInRegistries.ITEM.getOptional(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), id.getPath() + "_spawn_egg")).orElse(null);
            if (egg == null) return "minecraft:name_tag";
            return BuiltInRegistries.ITEM.getKey(egg).toString();
        } catch (Exception e) {
            return "minecraft:name_tag";
        }
    }
}
