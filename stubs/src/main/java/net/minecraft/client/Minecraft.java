/* Stand-in for the Minecraft client: the open screen, the local player, the GUI options and the integrated server. */
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
    /** The GUI is 480 x 270 scaled pixels. */
    public static final int GUI_WIDTH = 480;
    public static final int GUI_HEIGHT = 270;
    private static final Minecraft INSTANCE = new Minecraft();
    public final Options options = new Options();
    public final Font font = new Font();
    public Screen screen;
    public LocalPlayer player;
    public MinecraftServer singleplayerServer;

    public static Minecraft getInstance() { return INSTANCE; }

    public void setScreen(Screen next) {
        screen = next;
        if (next != null) next.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public static class Options {
        public boolean hideGui;
    }
}
