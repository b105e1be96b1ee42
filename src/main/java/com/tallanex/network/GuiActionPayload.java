/*
 * Carries one GUI action from client to server: an action name plus an int, a boolean and two text
 * slots, whose meaning depends on the action. STREAM_CODEC writes the five fields in record order
 * and reads them back in that same order, so any field change has to be made in both lambdas.
 */
package com.tallanex.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record GuiActionPayload(
        String action,
        int intValue,
        boolean boolValue,
        String textValue,
        String textValue2
) implements CustomPacketPayload {

    public static final Type<GuiActionPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("minigame", "gui_action"));

    public static final StreamCodec<RegistryFriendlyByteBuf, GuiActionPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> {
                // Each readUtf limit matches its writeUtf limit, and a string longer than its
                // limit makes the encoder or decoder throw rather than being cut short.
                buf.writeUtf(payload.action(), 128);
                buf.writeVarInt(payload.intValue());
                buf.writeBoolean(payload.boolValue());
                buf.writeUtf(payload.textValue(), 4096);
                buf.writeUtf(payload.textValue2(), 4096);
            },
            buf -> new GuiActionPayload(
                    buf.readUtf(128),
                    buf.readVarInt(),
                    buf.readBoolean(),
                    buf.readUtf(4096),
                    buf.readUtf(4096)
            )
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        // Returns TYPE, the "minigame:gui_action" id that GuiNetwork registers this codec under.
        return TYPE;
    }
}
