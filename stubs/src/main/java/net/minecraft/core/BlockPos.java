/* Stand-in for Minecraft's BlockPos: a block position. */
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public BlockPos above(int n) { return new BlockPos(x, y + n, z); }

    @Override
    public String toString() { return x + " " + y + " " + z; }
}
