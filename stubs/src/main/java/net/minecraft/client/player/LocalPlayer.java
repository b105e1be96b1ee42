/* Stand-in for Minecraft's LocalPlayer: the client's own player; a message it is shown is printed as "[chat NAME]" or "[actionbar NAME]". */
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;

public class LocalPlayer {
    private final UUID uuid;
    private final String name;

    public LocalPlayer(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public UUID getUUID() { return uuid; }

    public void displayClientMessage(Component message, boolean overlay) {
        System.out.println((overlay ? "[actionbar " : "[chat ") + name + "] " + message.getString());
    }
}
