/*
 * Registers GuiActionPayload on the mod event bus as a client-to-server packet under protocol
 * version "1". Each received payload is handed to GuiServerActions on the server thread, and send
 * pushes a GuiPayload to a single player.
 */
package com.tallanex.network;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "minigame", bus = EventBusSubscriber.Bus.MOD)
public final class GuiNetwork {

    private GuiNetwork() {
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(GuiActionPayload.TYPE, GuiActionPayload.STREAM_CODEC, GuiNetwork::handleToServer);
    }

    private static void handleToServer(GuiActionPayload payload, IPayloadContext context) {
        // Payload handlers run on the network thread, so the work is queued to the main server
        // thread before it touches game state; the instanceof check skips any context whose player
        // is not a ServerPlayer.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer serverPlayer) {
                GuiServerActions.handle(serverPlayer, payload);
            }
        });
    }

    public static void send(ServerPlayer player, GuiPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }
}
