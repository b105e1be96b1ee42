/* Stand-in for Minecraft's MinecraftServer: plain data, the world folder, the overworld, the player list and the advancements. */
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Holds one overworld, a player list and fixed advancements; nothing ticks and there are no other
 * dimensions.
 */
public class MinecraftServer {
    private final Path worldFolder;
    private final Level overworld = new Level(this);
    private final PlayerList playerList = new PlayerList();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
    }

    public Path getWorldPath(LevelResource resource) { return worldFolder.resolve(resource.getId()).normalize(); }
    public Level overworld() { return overworld; }
    public PlayerList getPlayerList() { return playerList; }
    public ServerAdvancementManager getAdvancements() { return advancements; }
}
