/* Stand-in for Minecraft's ServerPlayerGameMode: the player's current game mode. */
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public GameType getGameModeForPlayer() { return gameModeForPlayer; }

    /**
     * Only stores the mode, unlike the real class, which also updates the player's abilities.
     */
    public boolean changeGameModeForPlayer(GameType type) {
        if (type == gameModeForPlayer) return false;
        gameModeForPlayer = type;
        return true;
    }
}
