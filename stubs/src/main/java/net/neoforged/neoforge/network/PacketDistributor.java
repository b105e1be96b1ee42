/*
 * Stand-in for NeoForge's PacketDistributor and the connection behind it. The only client is the local one
 * of the integrated server: a payload is encoded with its registered codec to bytes, decoded again and handed
 * to the other side's handler. A payload for a player with no client here is dropped.
 */
package net.neoforged.neoforge.network;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Handlers run at once on the calling thread, and enqueueWork runs its task immediately, where
 * NeoForge queues it for the main thread. A client-bound payload's context gives a null player,
 * not the local player. A payload for any other player is dropped rather than sent.
 */
public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft mc = Minecraft.getInstance();
        ServerPlayer player = mc.singleplayerServer.getPlayerList().getPlayer(mc.player.getUUID());
        deliver(PayloadRegistrar.TO_SERVER, payload, player);
        for (CustomPacketPayload p : payloads) deliver(PayloadRegistrar.TO_SERVER, p, player);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || !mc.player.getUUID().equals(player.getUUID())) return;
        deliver(PayloadRegistrar.TO_CLIENT, payload, null);
        for (CustomPacketPayload p : payloads) deliver(PayloadRegistrar.TO_CLIENT, p, null);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Map<ResourceLocation, PayloadRegistrar.Registration<?>> registered, CustomPacketPayload payload, Player player) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) registered.get(payload.type().id());
        if (registration == null) throw new IllegalStateException("Unknown payload type " + payload.type().id());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        registration.codec().encode(buf, (T) payload);
        T decoded = registration.codec().decode(buf);
        registration.handler().handle(decoded, new IPayloadContext() {
            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                task.run();
                return CompletableFuture.completedFuture(null);
            }

            @Override
            public Player player() { return player; }
        });
    }
}
