/* Stand-in for Minecraft's MobEffect: an effect kind; its holder names it. */
package net.minecraft.world.effect;

public class MobEffect {
}
