/* Stand-in for Minecraft's Level: plain data, the entities added to it and the blocks that were set. No simulation. */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * isClientSide is fixed at false here, whereas in Minecraft it reports the level's side;
 * setBlockAndUpdate only records the state and returns true, with no neighbour updates.
 */
public class Level {
    private final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> changedBlocks = new LinkedHashMap<>();

    public Level(MinecraftServer server) {
        this.server = server;
    }

    public boolean isClientSide() { return false; }
    public MinecraftServer getServer() { return server; }
    public List<Entity> getAllEntities() { return entities; }
    public Map<BlockPos, BlockState> getChangedBlocks() { return changedBlocks; }

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        changedBlocks.put(pos, state);
        return true;
    }
}
