/*
 * Stand-in for Minecraft's Bootstrap: fills the registries before anything looks them up. It also registers
 * two items in the upgrader namespace, standing in for the companion Upgrader mod, which nothing here serves.
 */
package net.minecraft.server;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    private Bootstrap() {
    }

    public static void bootStrap() {
        // Reading one value of each class runs all of its registrations.
        List.of(Items.PAPER, EntityType.PLAYER, Blocks.ANVIL);
        Registry.register(BuiltInRegistries.ITEM, "upgrader:upgrader", new Item());
        Registry.register(BuiltInRegistries.ITEM, "upgrader:mega_upgrader", new Item());
    }
}
