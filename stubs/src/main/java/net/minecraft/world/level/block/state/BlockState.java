/* Stand-in for Minecraft's BlockState: a block in its default state. */
package net.minecraft.world.level.block.state;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;

public final class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.BLOCK.getKey(block)); }
}
