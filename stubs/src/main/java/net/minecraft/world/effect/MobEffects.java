/* Stand-in for Minecraft's MobEffects: the effects the mod gives. */
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SPEED = new Holder<>("minecraft:speed", new MobEffect());
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = new Holder<>("minecraft:slowness", new MobEffect());
    public static final Holder<MobEffect> DIG_SLOWDOWN = new Holder<>("minecraft:mining_fatigue", new MobEffect());
    public static final Holder<MobEffect> DAMAGE_BOOST = new Holder<>("minecraft:strength", new MobEffect());
    public static final Holder<MobEffect> JUMP = new Holder<>("minecraft:jump_boost", new MobEffect());
    public static final Holder<MobEffect> CONFUSION = new Holder<>("minecraft:nausea", new MobEffect());
    public static final Holder<MobEffect> REGENERATION = new Holder<>("minecraft:regeneration", new MobEffect());
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = new Holder<>("minecraft:resistance", new MobEffect());
    public static final Holder<MobEffect> FIRE_RESISTANCE = new Holder<>("minecraft:fire_resistance", new MobEffect());
    public static final Holder<MobEffect> BLINDNESS = new Holder<>("minecraft:blindness", new MobEffect());
    public static final Holder<MobEffect> HUNGER = new Holder<>("minecraft:hunger", new MobEffect());
    public static final Holder<MobEffect> WEAKNESS = new Holder<>("minecraft:weakness", new MobEffect());
    public static final Holder<MobEffect> POISON = new Holder<>("minecraft:poison", new MobEffect());

    private MobEffects() {
    }
}
