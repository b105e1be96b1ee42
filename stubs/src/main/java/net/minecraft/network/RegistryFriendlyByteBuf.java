/* Stand-in for Minecraft's RegistryFriendlyByteBuf: a FriendlyByteBuf that payload codecs write to. */
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
