/* Stand-in for Minecraft's Entity: plain data, an entity of a type in a level, with a position and a motion. */
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType<?> type;
    private final Level level;
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = Vec3.ZERO;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public MinecraftServer getServer() { return level.getServer(); }
    public UUID getUUID() { return uuid; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public BlockPos blockPosition() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Only sets the position, unlike the real method, which also moves passengers and, for server
     * players, tells the client.
     */
    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }

    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }

    @Override
    public String toString() { return BuiltInRegistries.ENTITY_TYPE.getKey(type) + " at " + x + " " + y + " " + z + (deltaMovement == Vec3.ZERO ? "" : " moving " + deltaMovement); }
}
