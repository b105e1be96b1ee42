/* Stand-in for Minecraft's ItemEntity: an item stack lying in the world. */
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack item;

    public ItemEntity(Level level, ItemStack item) {
        super(EntityType.ITEM, level);
        this.item = item;
    }

    @Override
    public String toString() { return super.toString() + " (" + item + ")"; }
}
