package com.tallanex.client;

import com.tallanex.network.GuiPayload;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers GuiPayload on the client and on a dedicated server alike, since the server can only send a
 * type it knows; the handler runs on the client alone.
 */
@EventBusSubscriber(modid = "minigame", bus = EventBusSubscriber.Bus.MOD)
public final class ClientGuiNetwork {
    private ClientGuiNetwork() {}

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // Client and server must register the same version string for this payload channel.
        PayloadRegistrar registrar = event.registrar("1");
        // Registered for play-to-client only, so GuiPayload is only accepted from the server.
        registrar.playToClient(GuiPayload.TYPE, GuiPayload.STREAM_CODEC, ClientGuiNetwork::handle);
    }

    private static void handle(GuiPayload payload, IPayloadContext context) {
        // Screen changes are queued onto the main client thread.
        context.enqueueWork(() -> ClientGuiHandler.handle(payload));
    }
}
