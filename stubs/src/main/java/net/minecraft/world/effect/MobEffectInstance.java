/* Stand-in for Minecraft's MobEffectInstance: an effect for a number of ticks. */
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/**
 * Has no amplifier or particle flags, unlike the real class.
 */
public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private final int duration;

    public MobEffectInstance(Holder<MobEffect> effect, int duration) {
        this.effect = effect;
        this.duration = duration;
    }

    public Holder<MobEffect> getEffect() { return effect; }
    public int getDuration() { return duration; }

    @Override
    public String toString() { return effect.getRegisteredName() + " " + duration + " ticks"; }
}
