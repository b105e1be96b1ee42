/* Stand-in for Minecraft's PlayerList: the online players and each player's advancements, kept by id across respawns. */
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayer(UUID id) {
        return players.stream().filter(p -> p.getUUID().equals(id)).findFirst().orElse(null);
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(p -> p.getGameProfile().getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /**
     * Progress is kept only in memory; the real class loads and saves each player's file in the
     * world folder.
     */
    public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
        return advancements.computeIfAbsent(player.getUUID(), id -> new PlayerAdvancements());
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        for (ServerPlayer player : List.copyOf(players)) player.sendSystemMessage(message, overlay);
    }
}
