/*
 * Chest-style setup screen for picking the Upgrader item and its uses per player. Each click
 * becomes a server request. The selection, use count, item list and page number shown are all read
 * from the payload the screen was built with. init lays out clickable regions by grid column and
 * row, renderContent draws matching slots and buttons at the same cells, and handleAction turns
 * the clicked region's action string into a request.
 */
package com.tallanex.client;

import com.tallanex.network.GuiPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class UpgraderScreen extends ChestStyleScreen {
    public UpgraderScreen(GuiPayload data) {
        super(Component.literal("Game Setup • Upgrader Item"), data);
    }

    @Override protected void init() {
        super.init();
        // Items sit eight to a row from grid row 2, and each action string carries the list index,
        // so the item at index 10 lands at column 2, row 3 as "UP:10".
        for (int i = 0; i < data.upgraderItems().size(); i++) addAction(i % 8, 2 + i / 8, 1, 1, "UP:" + i);
        // The four use-adjust buttons on row 6, columns 2 to 5, map in handleAction to deltas of
        // −5, −1, +1 and +5.
        addAction(2, 6, 1, 1, "USE_M5"); addAction(3, 6, 1, 1, "USE_M1"); addAction(4, 6, 1, 1, "USE_P1"); addAction(5, 6, 1, 1, "USE_P5");
        addAction(0, 7, 3, 1, "BACK");
        addAction(4, 7, 3, 1, "PREV"); addAction(8, 7, 3, 1, "NEXT");
    }

    @Override protected void renderContent(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        bodyText(graphics, "Selected item: " + trim(data.upgraderItemId(), 35), left + 8, top + 52, 0xFFFFFFFF);
        bodyText(graphics, "Choose one item from the loaded Upgrader namespace.", left + 8, top + 68, 0xFF888888);
        int i = 0;
        for (String id : data.upgraderItems()) {
            // An entry is marked SELECTED only when its id equals the payload's current upgrader
            // item id; the index counter matches the one in init, so each slot sits under its own
            // "UP:" region.
            slot(graphics, i % 8, 2 + i / 8, itemById(id), "", id.equals(data.upgraderItemId()) ? "SELECTED" : "Available", "ID: " + id, "Click to choose");
            i++;
        }
        graphics.drawCenteredString(font, "Uses per Player: " + data.upgraderUses(), x(2) + 54, top + 151, 0xFFFFD75A);
        button(graphics, 2, 6, new ItemStack(Items.REDSTONE), "-5", "Decrease uses by 5");
        button(graphics, 3, 6, new ItemStack(Items.REDSTONE_TORCH), "-1", "Decrease uses by 1");
        button(graphics, 4, 6, new ItemStack(Items.LIME_DYE), "+1", "Increase uses by 1");
        button(graphics, 5, 6, new ItemStack(Items.EMERALD), "+5", "Increase uses by 5");
        button(graphics, 0, 7, new ItemStack(Items.ARROW), "Back", "Return to Control Center");
        button(graphics, 4, 7, new ItemStack(Items.SPECTRAL_ARROW), "Prev", "Previous page");
        button(graphics, 8, 7, new ItemStack(Items.SPECTRAL_ARROW), "Next", "Next page");
        // The page index from the payload is zero-based, so catalog page 0 shows as "Page 1".
        graphics.drawString(font, "Page " + (data.catalogPage() + 1) + " / " + data.catalogPageCount(), left + 180, top + 260, 0xFFFFD75A);
    }

    @Override protected void handleAction(String action) {
        // The parsed index is looked up in the same upgraderItems list that init used to build the
        // "UP:" regions, so the id sent is the one drawn in that slot.
        if (action.startsWith("UP:")) { int i = Integer.parseInt(action.substring(3)); send("SELECT_UPGRADER", 0, false, data.upgraderItems().get(i), ""); return; }
        switch (action) {
            case "USE_M5" -> send("ADJUST_UPGRADER", -5, false, "", "");
            case "USE_M1" -> send("ADJUST_UPGRADER", -1, false, "", "");
            case "USE_P1" -> send("ADJUST_UPGRADER", 1, false, "", "");
            case "USE_P5" -> send("ADJUST_UPGRADER", 5, false, "", "");
            // Prev and Next send the current page minus or plus one.
            case "PREV" -> send("OPEN_UPGRADER_PAGE", data.catalogPage() - 1, false, "", "");
            case "NEXT" -> send("OPEN_UPGRADER_PAGE", data.catalogPage() + 1, false, "", "");
            case "BACK" -> back();
        }
    }
}
