/* Stand-in for Minecraft's CommandSourceStack: who runs a command, a player or the console (permission level 4), and where its replies go. */
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;

    /** A null player is the server console. */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public MinecraftServer getServer() { return server; }
    public Entity getEntity() { return player; }
    public boolean isPlayer() { return player != null; }
    /**
     * The console passes any level here; Minecraft's console has level 4.
     */
    public boolean hasPermission(int level) { return player == null || player.hasPermissions(level); }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /**
     * allowLogging is ignored; in Minecraft true also sends the reply to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) { sendSystemMessage(message.get()); }
    public void sendFailure(Component message) { sendSystemMessage(message); }

    private void sendSystemMessage(Component message) {
        if (player != null) player.sendSystemMessage(message);
        else System.out.println("[console] " + message.getString());
    }
}
