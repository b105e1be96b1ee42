/*
 * Subscribes to NeoForge game events and hands each one to the GameRuntime that
 * MiniGameCommands.runtime returns for the event's server. Where the runtime reports that an
 * action is blocked, the handler cancels the event, and some handlers also show the player an
 * action-bar message. The server tick drives the runtime's own timing. Right-clicks with the
 * configured upgrader item use up per-round uses that the runtime tracks. When the server stops,
 * the runtime stored for it is removed.
 */
package com.tallanex.core;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class MiniGameEvents {
    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        MiniGameCommands.runtime(server).tick(server);
    }

    @SubscribeEvent
    public void onDeath(LivingDeathEvent event) {
        // Limits game logic to the server side. getServer can still be null, so it is checked
        // before use.
        if (event.getEntity().level().isClientSide()) return;
        MinecraftServer server = event.getEntity().getServer();
        if (server != null) {
            MiniGameCommands.runtime(server).onDeath(server, event);
        }
    }

    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        // Clone fires when a player entity is replaced, for example on respawn. The runtime
        // receives the raw event so it can read both the old and the new player.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.level().isClientSide()) return;
        MinecraftServer server = player.getServer();
        if (server != null) {
            MiniGameCommands.runtime(server).onPlayerClone(event);
        }
    }

    /**
     * Cancels damage to creepers the runtime handles itself, and player damage the runtime blocks.
     */
    @SubscribeEvent
    public void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (event.getEntity().level().isClientSide()) return;
        MinecraftServer server = event.getEntity().getServer();
        if (server == null) return;
        GameRuntime rt = MiniGameCommands.runtime(server);

        // A creeper returns here whatever the runtime answers, so creepers never reach the
        // player-damage check below.
        if (event.getEntity() instanceof Creeper creeper) {
            if (rt.handleSpecialCreeperDamage(creeper)) {
                event.setCanceled(true);
            }
            return;
        }

        if (!(event.getEntity() instanceof ServerPlayer victim)) return;

        // The attacking entity is null for environmental damage and is passed through unchanged;
        // the runtime decides what a null attacker means.
        if (rt.blocksPlayerDamage(victim, event.getSource().getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onGoldenAppleFinished(LivingEntityUseItemEvent.Finish event) {
        // Both apple types open the same healing window in the runtime.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!event.getItem().is(Items.GOLDEN_APPLE) && !event.getItem().is(Items.ENCHANTED_GOLDEN_APPLE)) return;

        MinecraftServer server = player.getServer();
        if (server != null) {
            MiniGameCommands.runtime(server).grantGoldenAppleHealingWindow(player);
        }
    }

    @SubscribeEvent
    public void onLivingHeal(LivingHealEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        MinecraftServer server = player.getServer();
        if (server == null) return;
        GameRuntime rt = MiniGameCommands.runtime(server);
        // Cancelling stops this heal from being applied at all, whatever its source.
        if (rt.blocksNaturalHealing(player)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.level().isClientSide()) return;
        MinecraftServer server = player.getServer();
        if (server == null) return;
        GameRuntime rt = MiniGameCommands.runtime(server);
        // The pearl check comes first, so a blocked pearl never reaches the upgrader logic.
        // Passing true shows the message on the action bar instead of in chat.
        if (event.getItemStack().is(Items.ENDER_PEARL) && rt.blocksEnderPearlUse(player)) {
            event.setCanceled(true);
            player.displayClientMessage(Component.literal("This game mode does not allow Ender Pearls.")
                    .withStyle(ChatFormatting.RED), true);
            return;
        }
        // Trimming the value tolerates stray spaces in the config file.
        String configured = MiniGameConfig.UPGRADER_ITEM_ID.get().trim();
        String heldId = BuiltInRegistries.ITEM.getKey(event.getItemStack().getItem()).toString();
        if (!heldId.equals(configured)) return;
        // Outside a running game, and for non-participants, the item works without using up
        // anything.
        if (rt.state() != GameRuntime.State.RUNNING || !rt.isParticipant(player)) return;
        // With no uses left, the event is cancelled so the item's own action does not run.
        if (!rt.canUseUpgrader(player)) {
            player.displayClientMessage(Component.literal("No Upgrader uses remain this round.")
                    .withStyle(ChatFormatting.RED), true);
            event.setCanceled(true);
            return;
        }
        // The use is counted and the event is not cancelled, so the item's normal right-click
        // behaviour still runs.
        int left = rt.consumeUpgraderUse(player);
        player.displayClientMessage(Component.literal("Upgrader use consumed • " + left + " uses remaining")
                .withStyle(ChatFormatting.AQUA), true);
    }

    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.level().isClientSide()) return;
        MinecraftServer server = player.getServer();
        if (server == null) return;
        GameRuntime rt = MiniGameCommands.runtime(server);
        // Clicking a block with a pearl goes through a separate event, so the same block is
        // repeated here.
        if (event.getItemStack().is(Items.ENDER_PEARL) && rt.blocksEnderPearlUse(player)) {
            event.setCanceled(true);
            player.displayClientMessage(Component.literal("This game mode does not allow Ender Pearls.")
                    .withStyle(ChatFormatting.RED), true);
        }
    }

    @SubscribeEvent
    public void onTabListName(PlayerEvent.TabListNameFormat event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        MinecraftServer server = player.getServer();
        if (server == null) return;
        Component name = MiniGameCommands.runtime(server).formatTabName(player);
        // A null result leaves the default tab-list name in place.
        if (name != null) {
            event.setDisplayName(name);
        }
    }

    @SubscribeEvent
    public void onServerStopped(ServerStoppedEvent event) {
        // Drops the runtime stored for the server that has just stopped.
        MiniGameCommands.remove(event.getServer());
    }
}
