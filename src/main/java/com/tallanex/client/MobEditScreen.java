/*
 * Edits the kill score of the one mob named by the payload's selectedId. renderContent shows its
 * title, id, icon and current points, and the buttons registered in init send requests keyed by
 * that id. The screen keeps no count of its own, so the shown score comes only from the payload
 * data.
 */
package com.tallanex.client;

import com.tallanex.network.GuiPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class MobEditScreen extends ChestStyleScreen {
    public MobEditScreen(GuiPayload payload) {
        super(Component.literal("Mob • Edit Kill Score"), payload);
    }

    @Override
    protected void init() {
        super.init();
        // M5, M1, P1 and P5 sit in columns 0 to 3 of row 4 and map to deltas of -5, -1, +1 and +5
        // in handleAction.
        addAction(0, 4, 1, 1, "M5");
        addAction(1, 4, 1, 1, "M1");
        addAction(2, 4, 1, 1, "P1");
        addAction(3, 4, 1, 1, "P5");
        addAction(6, 4, 2, 1, "RESET");
        addAction(0, 5, 3, 1, "BACK");
    }

    @Override
    protected void renderContent(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawString(font, trim(data.selectedTitle(), 44), left + 10, top + 62, 0xFFFFFFFF);
        bodyText(graphics, "ID: " + data.selectedId(), left + 10, top + 80, 0xFFAAAAAA);
        bodyText(graphics, "Points awarded for each participant kill of this Mob.", left + 10, top + 98, 0xFF888888);
        graphics.drawString(font, "Current Score: " + data.selectedPoints() + " pts/kill", left + 10, top + 112, 0xFFFFD75A);
        button(graphics, 7, 1, mobIcon(data.selectedId()), "Icon", "Mob icon", "Hover for details");
        button(graphics, 0, 4, new ItemStack(Items.REDSTONE), "-5", "Decrease score by 5");
        button(graphics, 1, 4, new ItemStack(Items.REDSTONE_TORCH), "-1", "Decrease score by 1");
        button(graphics, 2, 4, new ItemStack(Items.LIME_DYE), "+1", "Increase score by 1");
        button(graphics, 3, 4, new ItemStack(Items.EMERALD), "+5", "Increase score by 5");
        button(graphics, 6, 4, new ItemStack(Items.BARRIER), "Reset", "Set this Mob score to 0");
        button(graphics, 0, 5, new ItemStack(Items.ARROW), "Back", "Return to Mob library");
    }

    @Override
    protected void handleAction(String action) {
        switch (action) {
            case "M5" -> send("ADJUST_MOB", -5, false, data.selectedId(), "");
            case "M1" -> send("ADJUST_MOB", -1, false, data.selectedId(), "");
            case "P1" -> send("ADJUST_MOB", 1, false, data.selectedId(), "");
            case "P5" -> send("ADJUST_MOB", 5, false, data.selectedId(), "");
            // Reset sends RESET_MOB with a zero amount. Back sends an OPEN_MOBS request instead of
            // calling back.
            case "RESET" -> send("RESET_MOB", 0, false, data.selectedId(), "");
            case "BACK" -> send("OPEN_MOBS", 0, false, "", "");
            default -> {}
        }
    }
}
