/*
 * Lets the user pick one of four difficulty modes. Each mode cell sends SET_GAME_MODE with the
 * mode name as its string argument. The SELECTED marker and the current-mode line come from
 * comparing data.gameMode() with each name, so gameMode must be non-null.
 */
package com.tallanex.client;

import com.tallanex.network.GuiPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class ModeScreen extends ChestStyleScreen {
    public ModeScreen(GuiPayload payload) {
        super(Component.literal("Game Setup • Difficulty Mode"), payload);
    }

    @Override
    protected void init() {
        super.init();
        addAction(0, 1, 3, 1, "NORMAL");
        addAction(3, 1, 3, 1, "MEDIUM");
        addAction(6, 1, 3, 1, "HARD");
        // The fourth mode's action string is ARE_YOU_SURE, the same text that is sent as the mode
        // name and compared against gameMode.
        addAction(9, 1, 3, 1, "ARE_YOU_SURE");
        addAction(4, 4, 4, 1, "BACK");
    }

    @Override
    protected void renderContent(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        bodyText(graphics, "Select one difficulty. The selected mode is used for the next match.", left + 8, top + 52, 0xFFAAAAAA);
        button(graphics, 0, 1, new ItemStack(Items.GRASS_BLOCK), "Normal", data.gameMode().equals("NORMAL") ? "SELECTED" : "Not selected", "No extra restrictions.");
        button(graphics, 3, 1, new ItemStack(Items.ENDER_PEARL), "Medium", data.gameMode().equals("MEDIUM") ? "SELECTED" : "Not selected", "Ender Pearls are blocked.");
        button(graphics, 6, 1, new ItemStack(Items.NETHERITE_CHESTPLATE), "Hard", data.gameMode().equals("HARD") ? "SELECTED" : "Not selected", "2 armor pieces max • No Ender Pearls.", "Each scored Advancement triggers 1 random challenge.", "Debuff/effect penalties last 25 seconds.");
        // This button's label is empty; its title is drawn separately just below as centred red
        // text over the cell.
        button(graphics, 9, 1, new ItemStack(Items.NETHERITE_SWORD), "", data.gameMode().equals("ARE_YOU_SURE") ? "SELECTED" : "Not selected", "All Hard rules + no natural healing.", "Golden Apples are required to restore health.", "Random good or bad effect: 60 seconds.", "Every 5 minutes, 1 random event targets each active player.", "Events may include a Creeper ambush, teleport, launch, Ghast fireball, lightning, falling anvil, or lava.");
        String current = data.gameMode();
        graphics.drawCenteredString(font, "Are You Sure?", x(9) + 37, y(1) + 9, 0xFFFF4040);
        // The current-mode line turns red for ARE_YOU_SURE and is gold for the other modes.
        int color = current.equals("ARE_YOU_SURE") ? 0xFFFF4040 : 0xFFFFD75A;
        graphics.drawCenteredString(font, "Current mode: " + current, left + 180, top + 176, color);
        button(graphics, 4, 4, new ItemStack(Items.ARROW), "Back", "Return to Control Center");
    }

    @Override
    protected void handleAction(String action) {
        // Any action other than Back and the four mode names is ignored.
        if (action.equals("BACK")) back();
        else if (action.equals("NORMAL") || action.equals("MEDIUM") || action.equals("HARD") || action.equals("ARE_YOU_SURE")) send("SET_GAME_MODE", 0, false, action, "");
    }
}
