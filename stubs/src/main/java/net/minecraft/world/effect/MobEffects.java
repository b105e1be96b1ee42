/* Stand-in for Minecraft's MobEffects: the effects the mod gives. */
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/**
 * Only thirteen of the game's effects, each a holder made from its id rather than taken from an
 * effect registry.
 */
public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SPEED = new Holder<>("minecraft:speed");
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = new Holder<>("minecraft:slowness");
    public static final Holder<MobEffect> DIG_SLOWDOWN = new Holder<>("minecraft:mining_fatigue");
    public static final Holder<MobEffect> DAMAGE_BOOST = new Holder<>("minecraft:strength");
    public static final Holder<MobEffect> JUMP = new Holder<>("minecraft:jump_boost");
    public static final Holder<MobEffect> CONFUSION = new Holder<>("minecraft:nausea");
    public static final Holder<MobEffect> REGENERATION = new Holder<>("minecraft:regeneration");
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = new Holder<>("minecraft:resistance");
    public static final Holder<MobEffect> FIRE_RESISTANCE = new Holder<>("minecraft:fire_resistance");
    public static final Holder<MobEffect> BLINDNESS = new Holder<>("minecraft:blindness");
    public static final Holder<MobEffect> HUNGER = new Holder<>("minecraft:hunger");
    public static final Holder<MobEffect> WEAKNESS = new Holder<>("minecraft:weakness");
    public static final Holder<MobEffect> POISON = new Holder<>("minecraft:poison");

    private MobEffects() {
    }
}
