/*
 * Stand-in for Minecraft's ServerPlayer: plain data, with the connection to its client reduced to chat lines.
 * A system line for the local client's player reaches that client as ClientChatReceivedEvent.System and is
 * shown unless cancelled; a line for any other player is printed as "[chat NAME]" or "[actionbar NAME]".
 */
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();
    private final int permissionLevel;
    private Component tabListDisplayName;

    public ServerPlayer(Level level, GameProfile profile, int permissionLevel) {
        super(level, profile);
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermissions(int level) { return permissionLevel >= level; }
    public PlayerAdvancements getAdvancements() { return getServer().getPlayerList().getPlayerAdvancements(this); }
    public boolean setGameMode(GameType type) { return gameMode.changeGameModeForPlayer(type); }
    public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }

    public void sendSystemMessage(Component message) { sendSystemMessage(message, false); }

    public void sendSystemMessage(Component message, boolean overlay) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && mc.player.getUUID().equals(getUUID())) {
            if (!NeoForge.EVENT_BUS.post(new ClientChatReceivedEvent.System(message)).isCanceled()) mc.player.displayClientMessage(message, overlay);
        } else {
            System.out.println((overlay ? "[actionbar " : "[chat ") + getGameProfile().getName() + "] " + message.getString());
        }
    }

    public void displayClientMessage(Component message, boolean overlay) { sendSystemMessage(message, overlay); }

    /** Asks the game bus for the tab-list name again; null keeps the plain name. */
    public void refreshTabListName() { tabListDisplayName = NeoForge.EVENT_BUS.post(new PlayerEvent.TabListNameFormat(this)).getDisplayName(); }

    public Component getTabListDisplayName() { return tabListDisplayName; }
}
