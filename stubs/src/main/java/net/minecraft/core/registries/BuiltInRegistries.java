/* Stand-in for Minecraft's BuiltInRegistries: the item, entity type and block registries. Bootstrap fills them. */
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>();
    public static final Registry<Block> BLOCK = new Registry<>();

    private BuiltInRegistries() {
    }
}
