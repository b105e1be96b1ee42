package com.tallanex.core;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * The mini game of one server: who takes part, the running round with its scores, eliminations and end
 * conditions, and the rules of the game mode fixed when the round starts. Participants' clients get the
 * score, result and clear markers as system chat lines, which ClientEvents reads and hides.
 */
public final class GameRuntime {
    /** Hard and Are You Sure?: extra armor pieces are moved to the inventory. */
    private static final int MAX_ARMOR_PIECES = 2;
    private static final int HARD_EFFECT_TICKS = 25 * 20;
    private static final int ARE_YOU_SURE_EFFECT_TICKS = 60 * 20;
    private static final int GOLDEN_APPLE_WINDOW_TICKS = 30 * 20;
    private static final int EVENT_PERIOD_TICKS = 5 * 60 * 20;
    private static final int AMBUSH_CREEPERS = 3;
    private static final int TELEPORT_RANGE = 16;
    /** The falling anvil and the Ghast fireball start this many blocks above the player. */
    private static final int DROP_HEIGHT = 8;
    private static final EquipmentSlot[] ARMOR_SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    private static final List<Holder<MobEffect>> HARMFUL_EFFECTS = List.of(MobEffects.MOVEMENT_SLOWDOWN, MobEffects.DIG_SLOWDOWN,
            MobEffects.WEAKNESS, MobEffects.POISON, MobEffects.BLINDNESS, MobEffects.HUNGER, MobEffects.CONFUSION);
    private static final List<Holder<MobEffect>> GOOD_EFFECTS = List.of(MobEffects.MOVEMENT_SPEED, MobEffects.DAMAGE_BOOST,
            MobEffects.REGENERATION, MobEffects.DAMAGE_RESISTANCE, MobEffects.FIRE_RESISTANCE, MobEffects.JUMP);

    public enum State { WAITING, RUNNING }

    public record ResultEntry(int rank, UUID uuid, String name, int total, int achievement, int firstAchievement, int playerKills, int mobKills) {}

    /**
     * One participant's points in the round. The total is the sum of all points earned.
     */
    public static final class Score {
        private int total;
        private int achievement;
        private int firstAchievement;
        private int playerKills;
        private int mobKills;

        public int total() { return total; }
        public int playerKills() { return playerKills; }
        public int mobKills() { return mobKills; }
    }

    private final GameHistory history = new GameHistory();
    private final Random random = new Random();
    /** Participant ids in join order, with their names. */
    private final Map<UUID, String> participants = new LinkedHashMap<>();
    private final Map<UUID, Score> scores = new HashMap<>();
    private final Set<UUID> eliminated = new HashSet<>();
    /** Per participant, the advancements that no longer score: done when its round began, or scored since. */
    private final Map<UUID, Set<ResourceLocation>> countedAdvancements = new HashMap<>();
    /** Advancements whose first-completion bonus is taken this round. */
    private final Set<ResourceLocation> firstCompleted = new HashSet<>();
    private final Map<UUID, Integer> upgraderUses = new HashMap<>();
    /** The tick count up to which a golden apple lets a participant heal. */
    private final Map<UUID, Long> healingUntil = new HashMap<>();
    private final Set<UUID> ambushCreepers = new HashSet<>();
    /** The tab-list text each player was last given; null for the plain name. */
    private final Map<UUID, String> tabNames = new HashMap<>();
    private State state = State.WAITING;
    private String mode = "NORMAL";
    private int round;
    private int startingParticipants;
    private long ticks;
    private boolean dragonKilled;
    private boolean wardenKilled;
    private boolean witherKilled;

    public State state() { return state; }

    public GameHistory history(MinecraftServer server) { return history; }

    public List<UUID> participants() { return List.copyOf(participants.keySet()); }

    public boolean isParticipant(ServerPlayer player) { return participants.containsKey(player.getUUID()); }

    /**
     * A player with no score row gets all zeros.
     */
    public Score score(ServerPlayer player) { return scoreOf(player.getUUID()); }

    public void start(MinecraftServer server) { start(server, null); }

    /**
     * Starts a round unless one is running. When nobody has joined, every online player who is not a
     * spectator takes part. With no participant the round does not start, and the starter, or the log when
     * there is none, is told why. The mode is read from the config here and kept for the round.
     */
    public void start(MinecraftServer server, UUID starter) {
        if (state == State.RUNNING) return;
        if (participants.isEmpty()) {
            for (ServerPlayer p : server.getPlayerList().getPlayers()) if (!p.isSpectator()) participants.put(p.getUUID(), name(p));
        }
        if (participants.isEmpty()) {
            String why = "The mini game cannot start: no player takes part.";
            ServerPlayer player = starter == null ? null : server.getPlayerList().getPlayer(starter);
            if (player != null) player.sendSystemMessage(Component.literal(why).withStyle(ChatFormatting.RED));
            else MiniGameMod.LOGGER.warn(why);
            return;
        }
        clearRound();
        mode = MiniGameConfig.GAME_MODE.get();
        List<GameHistory.Round> rounds = history.rounds(server);
        round = rounds.isEmpty() ? 1 : rounds.get(rounds.size() - 1).roundNumber() + 1;
        startingParticipants = participants.size();
        ResourceLocation upgraderId = ResourceLocation.tryParse(MiniGameConfig.UPGRADER_ITEM_ID.get().trim());
        Item upgrader = upgraderId == null ? null : BuiltInRegistries.ITEM.getOptional(upgraderId).orElse(null);
        for (UUID id : participants.keySet()) {
            scores.put(id, new Score());
            upgraderUses.put(id, MiniGameConfig.UPGRADER_USES_PER_GAME.get());
            ServerPlayer player = server.getPlayerList().getPlayer(id);
            if (player == null) continue;
            countedAdvancements.put(id, doneAdvancements(server, player));
            if (upgrader != null) give(player, new ItemStack(upgrader));
        }
        state = State.RUNNING;
        server.getPlayerList().broadcastSystemMessage(Component.literal("The mini game has started! Mode: " + modeLabel()).withStyle(ChatFormatting.GOLD), false);
    }

    /**
     * Ends the running round: ranks every participant by total, highest first, ties in join order, records
     * the round in the history, sends each online participant the result rows and then the clear marker,
     * tells every player the reason and restores the participants.
     */
    public void end(MinecraftServer server, String reason) {
        if (state != State.RUNNING) return;
        List<ResultEntry> results = new ArrayList<>();
        for (UUID id : ranked()) {
            Score s = scoreOf(id);
            results.add(new ResultEntry(results.size() + 1, id, participants.get(id), s.total, s.achievement, s.firstAchievement, s.playerKills, s.mobKills));
        }
        history.record(server, results, reason);
        for (UUID id : participants.keySet()) {
            ServerPlayer player = server.getPlayerList().getPlayer(id);
            if (player == null) continue;
            for (ResultEntry r : results) {
                player.sendSystemMessage(Component.literal("MINIGAME_RESULT\t" + r.rank() + "\t" + r.name() + "\t" + r.total() + "\t" + r.achievement() + "\t"
                        + r.firstAchievement() + "\t" + r.playerKills() + "\t" + r.mobKills()));
            }
        }
        finish(server);
        server.getPlayerList().broadcastSystemMessage(Component.literal("The mini game has ended: " + reason).withStyle(ChatFormatting.GOLD), false);
    }

    /**
     * Drops the round, running or not, with no history entry. The settings stay.
     */
    public void reset(MinecraftServer server) { finish(server); }

    /**
     * Joins at any time. A player joining a running round starts at 0, and the advancements it has done
     * already do not score.
     */
    public void addParticipant(ServerPlayer player) {
        UUID id = player.getUUID();
        if (participants.putIfAbsent(id, name(player)) != null || state != State.RUNNING) return;
        scores.put(id, new Score());
        countedAdvancements.put(id, doneAdvancements(player.getServer(), player));
    }

    /**
     * Leaves at any time; the player's score row goes and its HUD is cleared.
     */
    public void removeParticipant(ServerPlayer player) {
        UUID id = player.getUUID();
        if (participants.remove(id) == null) return;
        scores.remove(id);
        eliminated.remove(id);
        countedAdvancements.remove(id);
        upgraderUses.remove(id);
        healingUntil.remove(id);
        player.sendSystemMessage(Component.literal("MINIGAME_SCORE_CLEAR"));
    }

    /**
     * Counts the round's ticks. Once a second it scores new advancements, applies the mode's armor limit and,
     * in Are You Sure?, the random events, checks the end conditions, and sends the score marker and the tab
     * names.
     */
    public void tick(MinecraftServer server) {
        if (state != State.RUNNING) return;
        ticks++;
        if (ticks % 20 != 0) return;
        Map<String, Integer> advancementPoints = MiniGameConfig.achievementScoreMap();
        for (UUID id : participants.keySet()) {
            ServerPlayer player = server.getPlayerList().getPlayer(id);
            if (player == null || eliminated.contains(id)) continue;
            scoreAdvancements(server, player, advancementPoints);
            if (hardRules()) limitArmor(player);
            if (mode.equals("ARE_YOU_SURE") && ticks % EVENT_PERIOD_TICKS == 0) randomEvent(player);
        }
        if (checkEnd(server)) return;
        StringBuilder marker = new StringBuilder("MINIGAME_SCORE\t" + round + "\t" + ticks / 20 + "\t" + participants.size() + "\t" + modeLabel());
        List<UUID> ranked = ranked();
        for (int i = 0; i < ranked.size(); i++) {
            UUID id = ranked.get(i);
            marker.append('\t').append(i + 1).append('\t').append(participants.get(id)).append('\t').append(scoreOf(id).total).append('\t').append(eliminated.contains(id) ? 1 : 0);
        }
        for (UUID id : participants.keySet()) {
            ServerPlayer player = server.getPlayerList().getPlayer(id);
            if (player != null) player.sendSystemMessage(Component.literal(marker.toString()));
        }
        refreshTabNames(server);
    }

    /**
     * Notes a killed Ender Dragon, Warden or Wither. An active participant who dies is out; killed by another
     * active participant, the killer scores a player kill. A mob with points, killed by an active participant,
     * scores a mob kill. The end conditions are checked afterwards.
     */
    public void onDeath(MinecraftServer server, LivingDeathEvent event) {
        if (state != State.RUNNING) return;
        LivingEntity dead = event.getEntity();
        ServerPlayer killer = event.getSource().getEntity() instanceof ServerPlayer p && isActive(p) ? p : null;
        if (dead.getType() == EntityType.ENDER_DRAGON) dragonKilled = true;
        if (dead.getType() == EntityType.WARDEN) wardenKilled = true;
        if (dead.getType() == EntityType.WITHER) witherKilled = true;
        if (dead instanceof ServerPlayer victim) {
            if (!isActive(victim)) return;
            if (killer != null && !killer.getUUID().equals(victim.getUUID()) && MiniGameConfig.SCORE_PLAYER_KILLS.get()) {
                Score s = scoreOf(killer.getUUID());
                s.playerKills++;
                s.total += MiniGameConfig.PLAYER_KILL_POINTS.get();
            }
            eliminated.add(victim.getUUID());
        } else if (killer != null && MiniGameConfig.SCORE_MOB_KILLS.get()) {
            int points = MiniGameConfig.mobScoreMap().getOrDefault(String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(dead.getType())), 0);
            if (points > 0) {
                Score s = scoreOf(killer.getUUID());
                s.mobKills++;
                s.total += points;
            }
        }
        checkEnd(server);
    }

    /**
     * A participant who is out comes back from death as a spectator.
     */
    public void onPlayerClone(PlayerEvent.Clone event) {
        if (state == State.RUNNING && event.isWasDeath() && event.getEntity() instanceof ServerPlayer player && eliminated.contains(player.getUUID())) {
            player.setGameMode(GameType.SPECTATOR);
        }
    }

    /**
     * While a round runs, damage from a player is blocked unless victim and attacker are both active
     * participants. Damage with no attacker, or from a non-player, is never blocked.
     */
    public boolean blocksPlayerDamage(ServerPlayer victim, Entity attacker) {
        return state == State.RUNNING && attacker instanceof ServerPlayer player && !(isActive(victim) && isActive(player));
    }

    /**
     * True for the creepers of an ambush alone, so that their damage is cancelled.
     */
    public boolean handleSpecialCreeperDamage(Creeper creeper) { return ambushCreepers.contains(creeper.getUUID()); }

    /**
     * Are You Sure?: an active participant heals only while a golden-apple window is open.
     */
    public boolean blocksNaturalHealing(ServerPlayer player) {
        return mode.equals("ARE_YOU_SURE") && isActive(player) && ticks >= healingUntil.getOrDefault(player.getUUID(), 0L);
    }

    public void grantGoldenAppleHealingWindow(ServerPlayer player) {
        if (mode.equals("ARE_YOU_SURE") && isActive(player)) healingUntil.put(player.getUUID(), ticks + GOLDEN_APPLE_WINDOW_TICKS);
    }

    /**
     * Every mode but Normal blocks Ender Pearls for active participants.
     */
    public boolean blocksEnderPearlUse(ServerPlayer player) { return !mode.equals("NORMAL") && isActive(player); }

    public boolean canUseUpgrader(ServerPlayer player) { return upgraderUses.getOrDefault(player.getUUID(), 0) > 0; }

    /**
     * Takes one use and returns the uses left.
     */
    public int consumeUpgraderUse(ServerPlayer player) {
        int left = upgraderUses.getOrDefault(player.getUUID(), 0) - 1;
        upgraderUses.put(player.getUUID(), left);
        return left;
    }

    /**
     * A participant's rank, name and points while the round runs, marked OUT once eliminated; null otherwise.
     */
    public Component formatTabName(ServerPlayer player) {
        if (state != State.RUNNING || !isParticipant(player)) return null;
        boolean out = eliminated.contains(player.getUUID());
        Component name = Component.literal("#" + (ranked().indexOf(player.getUUID()) + 1) + " " + name(player) + " • " + score(player).total + " pts" + (out ? " • OUT" : ""));
        return out ? name.withStyle(ChatFormatting.GRAY) : name;
    }

    private boolean isActive(ServerPlayer player) {
        return state == State.RUNNING && isParticipant(player) && !eliminated.contains(player.getUUID());
    }

    private boolean hardRules() { return mode.equals("HARD") || mode.equals("ARE_YOU_SURE"); }

    private String modeLabel() {
        return switch (mode) {
            case "MEDIUM" -> "Medium";
            case "HARD" -> "Hard";
            case "ARE_YOU_SURE" -> "Are You Sure?";
            default -> "Normal";
        };
    }

    private Score scoreOf(UUID id) { return scores.getOrDefault(id, new Score()); }

    /** Participants by total, highest first; the sort is stable, so ties keep join order. */
    private List<UUID> ranked() {
        List<UUID> ids = new ArrayList<>(participants.keySet());
        ids.sort(Comparator.comparingInt((UUID id) -> scoreOf(id).total).reversed());
        return ids;
    }

    private static String name(ServerPlayer player) { return player.getGameProfile().getName(); }

    private static Set<ResourceLocation> doneAdvancements(MinecraftServer server, ServerPlayer player) {
        return server.getAdvancements().getAllAdvancements().stream().filter(a -> player.getAdvancements().getOrStartProgress(a).isDone())
                .map(AdvancementHolder::id).collect(Collectors.toCollection(HashSet::new));
    }

    private static void give(ServerPlayer player, ItemStack stack) {
        if (!player.getInventory().add(stack)) player.drop(stack, false);
    }

    /**
     * An advancement scores once when it has points, is done, and was not done when the player's round
     * began. The first participant to earn it this round takes the first-completion bonus. In Hard it gives
     * a random harmful effect, in Are You Sure? a random good or bad one.
     */
    private void scoreAdvancements(MinecraftServer server, ServerPlayer player, Map<String, Integer> advancementPoints) {
        Set<ResourceLocation> counted = countedAdvancements.computeIfAbsent(player.getUUID(), id -> doneAdvancements(server, player));
        Score s = scoreOf(player.getUUID());
        for (Map.Entry<String, Integer> entry : advancementPoints.entrySet()) {
            ResourceLocation id = ResourceLocation.tryParse(entry.getKey());
            AdvancementHolder advancement = id == null ? null : server.getAdvancements().get(id);
            if (entry.getValue() <= 0 || advancement == null || counted.contains(id) || !player.getAdvancements().getOrStartProgress(advancement).isDone()) continue;
            counted.add(id);
            if (MiniGameConfig.SCORE_ACHIEVEMENTS.get()) {
                s.achievement += entry.getValue();
                s.total += entry.getValue();
            }
            if (firstCompleted.add(id) && MiniGameConfig.SCORE_FIRST_ACHIEVEMENT.get()) {
                s.firstAchievement += MiniGameConfig.FIRST_ACHIEVEMENT_BONUS.get();
                s.total += MiniGameConfig.FIRST_ACHIEVEMENT_BONUS.get();
            }
            if (mode.equals("HARD")) player.addEffect(new MobEffectInstance(pick(HARMFUL_EFFECTS), HARD_EFFECT_TICKS));
            if (mode.equals("ARE_YOU_SURE")) player.addEffect(new MobEffectInstance(pick(random.nextBoolean() ? GOOD_EFFECTS : HARMFUL_EFFECTS), ARE_YOU_SURE_EFFECT_TICKS));
        }
    }

    /**
     * Keeps the first two armor pieces worn, from head to feet, and moves the others to the inventory, or
     * drops them when it is full.
     */
    private void limitArmor(ServerPlayer player) {
        int worn = 0;
        boolean moved = false;
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack stack = player.getItemBySlot(slot);
            if (stack.isEmpty() || ++worn <= MAX_ARMOR_PIECES) continue;
            player.setItemSlot(slot, ItemStack.EMPTY);
            give(player, stack);
            moved = true;
        }
        if (moved) player.displayClientMessage(Component.literal("Only " + MAX_ARMOR_PIECES + " armor pieces may be worn in this mode.").withStyle(ChatFormatting.RED), true);
    }

    private void randomEvent(ServerPlayer player) {
        Level level = player.level();
        double x = player.getX(), y = player.getY(), z = player.getZ();
        String name;
        switch (random.nextInt(7)) {
            case 0 -> {
                name = "Creeper ambush";
                for (int i = 0; i < AMBUSH_CREEPERS; i++) {
                    Creeper creeper = EntityType.CREEPER.create(level);
                    double angle = 2 * Math.PI * i / AMBUSH_CREEPERS;
                    creeper.setPos(x + 4 * Math.cos(angle), y, z + 4 * Math.sin(angle));
                    level.addFreshEntity(creeper);
                    ambushCreepers.add(creeper.getUUID());
                }
            }
            case 1 -> {
                name = "Teleport";
                player.teleportTo(x + random.nextInt(2 * TELEPORT_RANGE + 1) - TELEPORT_RANGE, y, z + random.nextInt(2 * TELEPORT_RANGE + 1) - TELEPORT_RANGE);
            }
            case 2 -> {
                name = "Launch";
                player.setDeltaMovement(0, 2.5, 0);
            }
            case 3 -> {
                name = "Ghast fireball";
                Entity fireball = EntityType.FIREBALL.create(level);
                fireball.setPos(x, y + DROP_HEIGHT, z);
                fireball.setDeltaMovement(0, -1, 0);
                level.addFreshEntity(fireball);
            }
            case 4 -> {
                name = "Lightning";
                Entity bolt = EntityType.LIGHTNING_BOLT.create(level);
                bolt.setPos(x, y, z);
                level.addFreshEntity(bolt);
            }
            case 5 -> {
                name = "Falling anvil";
                level.setBlockAndUpdate(player.blockPosition().above(DROP_HEIGHT), Blocks.ANVIL.defaultBlockState());
            }
            default -> {
                name = "Lava";
                level.setBlockAndUpdate(player.blockPosition(), Blocks.LAVA.defaultBlockState());
            }
        }
        player.sendSystemMessage(Component.literal("Are You Sure? event: " + name + "!").withStyle(ChatFormatting.RED));
    }

    private Holder<MobEffect> pick(List<Holder<MobEffect>> effects) { return effects.get(random.nextInt(effects.size())); }

    /**
     * With no condition enabled only a stop ends the round. ALL ends it when every enabled condition holds,
     * ANY when one does; the reason names what was met.
     */
    private boolean checkEnd(MinecraftServer server) {
        long active = participants.keySet().stream().filter(id -> !eliminated.contains(id)).count();
        Map<String, Boolean> enabled = new LinkedHashMap<>();
        if (MiniGameConfig.END_DRAGON.get()) enabled.put("Ender Dragon killed", dragonKilled);
        if (MiniGameConfig.END_WARDEN.get()) enabled.put("Warden killed", wardenKilled);
        if (MiniGameConfig.END_WITHER.get()) enabled.put("Wither killed", witherKilled);
        if (MiniGameConfig.END_ALL_PLAYERS_DEAD.get()) enabled.put("All participants eliminated", active == 0);
        if (MiniGameConfig.END_LAST_PLAYER_STANDING.get()) enabled.put("Last player standing", startingParticipants >= 2 && active == 1);
        if (MiniGameConfig.END_TIME_LIMIT.get()) enabled.put("Time limit reached", ticks >= MiniGameConfig.END_TIME_MINUTES.get() * 60L * 20);
        if (MiniGameConfig.END_SCORE_TARGET.get()) enabled.put("Score target reached", scores.values().stream().anyMatch(s -> s.total >= MiniGameConfig.END_SCORE_TARGET_POINTS.get()));
        List<String> met = enabled.keySet().stream().filter(enabled::get).toList();
        if (met.isEmpty() || MiniGameConfig.END_CONDITION_MODE.get().equals("ALL") && met.size() < enabled.size()) return false;
        end(server, String.join(", ", met) + ".");
        return true;
    }

    /**
     * Restores the participants (spectators back to survival), clears their HUD, lets them go and drops the
     * round's data.
     */
    private void finish(MinecraftServer server) {
        for (UUID id : participants.keySet()) {
            ServerPlayer player = server.getPlayerList().getPlayer(id);
            if (player == null) continue;
            if (player.isSpectator()) player.setGameMode(GameType.SURVIVAL);
            player.sendSystemMessage(Component.literal("MINIGAME_SCORE_CLEAR"));
        }
        participants.clear();
        clearRound();
        state = State.WAITING;
        refreshTabNames(server);
    }

    private void clearRound() {
        scores.clear();
        eliminated.clear();
        countedAdvancements.clear();
        firstCompleted.clear();
        upgraderUses.clear();
        healingUntil.clear();
        ambushCreepers.clear();
        dragonKilled = false;
        wardenKilled = false;
        witherKilled = false;
        ticks = 0;
    }

    /** Asks for a player's tab-list name again only when its text changed. */
    private void refreshTabNames(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            Component name = formatTabName(player);
            String text = name == null ? null : name.getString();
            if (!Objects.equals(tabNames.put(player.getUUID(), text), text)) player.refreshTabListName();
        }
    }
}
