/* Stand-in for Minecraft's LivingEntity: plain data, health, effects and armor slots. */
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private float health = 20;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> slots = new EnumMap<>(EquipmentSlot.class);

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public float getHealth() { return health; }
    /**
     * Fixed, not read from the max-health attribute.
     */
    public float getMaxHealth() { return 20; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(getMaxHealth(), health)); }

    /** Replaces any instance of the same effect. */
    public boolean addEffect(MobEffectInstance effect) {
        // The real method merges with an instance already present and may refuse the effect.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }
    public ItemStack getItemBySlot(EquipmentSlot slot) { return slots.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { slots.put(slot, stack); }
}
