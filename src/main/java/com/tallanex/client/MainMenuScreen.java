/*
 * Builds the control-center menu: a two-column grid of navigation cells plus a bottom row of match
 * controls, each cell tied to an action string. init registers the clickable areas, and
 * renderContent draws an icon, label and tooltip lines at the same grid positions. handleAction
 * forwards the chosen string through send. The coordinates in init and renderContent must stay
 * paired, because one defines where a click lands and the other where the user sees the button.
 */
package com.tallanex.client;

import com.tallanex.network.GuiPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class MainMenuScreen extends ChestStyleScreen {
    public MainMenuScreen(GuiPayload data) {
        super(Component.literal("Mini Game • Control Center"), data);
    }

    @Override
    protected void init() {
        super.init();
        // Two columns four cells wide start at grid columns 0 and 5, leaving column 4 as a gap;
        // rows 1 to 4 hold the eight navigation entries.
        addAction(0, 1, 4, 1, "OPEN_SCORING");
        addAction(5, 1, 4, 1, "OPEN_ACHIEVEMENTS");
        addAction(0, 2, 4, 1, "OPEN_MOBS");
        addAction(5, 2, 4, 1, "OPEN_END");
        addAction(0, 3, 4, 1, "OPEN_UPGRADER");
        addAction(5, 3, 4, 1, "OPEN_HISTORY");
        addAction(0, 4, 4, 1, "OPEN_HISTORY_LATEST");
        addAction(5, 4, 4, 1, "OPEN_MODE");
        // Row 5 holds four controls two cells wide, placed at columns 0, 2, 5 and 7.
        addAction(0, 5, 2, 1, "START");
        addAction(2, 5, 2, 1, "STOP");
        addAction(5, 5, 2, 1, "RESET");
        addAction(7, 5, 2, 1, "CLOSE");
    }

    @Override
    protected void renderContent(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        button(graphics, 0, 1, new ItemStack(Items.DIAMOND_SWORD), "Scoring", "Enable scoring categories", "Configure player-kill and first-achievement points");
        button(graphics, 5, 1, new ItemStack(Items.ENCHANTED_BOOK), "Advances", "Browse loaded Minecraft Advancements", "Click any icon to edit its score");
        button(graphics, 0, 2, new ItemStack(Items.ZOMBIE_HEAD), "Mob Kills", "Browse loaded living mobs", "Click a mob to edit points per kill");
        button(graphics, 5, 2, new ItemStack(Items.DRAGON_EGG), "End Rules", "Choose match-ending conditions", "Choose ALL or ANY logic");
        button(graphics, 0, 3, new ItemStack(Items.ANVIL), "Upgrader", "Choose a loaded Upgrader item", "Set uses per player for the match");
        button(graphics, 5, 3, new ItemStack(Items.CLOCK), "History", "Browse saved match history", "Results are stored with the world");
        button(graphics, 0, 4, new ItemStack(Items.KNOWLEDGE_BOOK), "Latest", "View the latest completed round", "See the full score breakdown");
        button(graphics, 5, 4, new ItemStack(Items.NETHERITE_CHESTPLATE), "Mode", "Normal / Medium / Hard", "Hard adds challenge rules");
        button(graphics, 0, 5, new ItemStack(Items.NETHER_STAR), "Start", "Start the match", "Participants receive the selected Upgrader item");
        button(graphics, 2, 5, new ItemStack(Items.REDSTONE_BLOCK), "Stop", "End the active match", "Save results and restore players");
        button(graphics, 5, 5, new ItemStack(Items.REPEATER), "Reset", "Reset the active round", "Settings remain saved");
        button(graphics, 7, 5, new ItemStack(Items.BARRIER), "Close", "Close the control center");
    }

    @Override
    protected void handleAction(String action) {
        // Each matched action is passed to send unchanged; OPEN_MODE has its own case but sends
        // the same string the grouped case would. Strings without a case fall to the empty
        // default.
        switch (action) {
            case "OPEN_MODE" -> send("OPEN_MODE");
            case "OPEN_SCORING", "OPEN_ACHIEVEMENTS", "OPEN_MOBS", "OPEN_END", "OPEN_UPGRADER", "OPEN_HISTORY", "OPEN_HISTORY_LATEST", "START", "STOP", "RESET" -> send(action);
            default -> {}
        }
    }
}
