/* Stand-in for Minecraft's Blocks: the blocks the mod places. */
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class Blocks {
    public static final Block ANVIL = Registry.register(BuiltInRegistries.BLOCK, "anvil", new Block());
    public static final Block LAVA = Registry.register(BuiltInRegistries.BLOCK, "lava", new Block());

    private Blocks() {
    }
}
