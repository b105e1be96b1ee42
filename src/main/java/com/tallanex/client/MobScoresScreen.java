/*
 * Shows one page of the mob catalog as a 13-column icon grid. Each entry is a '|'-separated string
 * whose first field is the mob id, second its name and fourth its points. init registers one cell
 * per entry in the order renderContent draws them, so a click's "MOB:i" index points back into
 * catalogEntries. Picking a mob sends OPEN_MOB_EDIT with its id.
 */
package com.tallanex.client;

import com.tallanex.network.GuiPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class MobScoresScreen extends ChestStyleScreen {
    public MobScoresScreen(GuiPayload payload) {
        super(Component.literal("Scoring • Mob Library"), payload);
    }

    @Override
    protected void init() {
        super.init();
        for (int i = 0; i < data.catalogEntries().size(); i++) {
            // Entry i lands at column i % 13 and row 1 + i / 13, so entry 14 sits in column 1 of
            // row 2, below the header row.
            int column = i % 13;
            int row = 1 + i / 13;
            addAction(column, row, 1, 1, "MOB:" + i);
        }
        addAction(0, 6, 3, 1, "BACK");
        addAction(5, 6, 3, 1, "PREV");
        addAction(10, 6, 3, 1, "NEXT");
    }

    @Override
    protected void renderContent(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int i = 0;
        for (String entry : data.catalogEntries()) {
            // The -1 limit keeps trailing empty fields; a missing name falls back to the id, and a
            // missing or non-numeric points field gives 0.
            String[] parts = entry.split("\\|", -1);
            String id = parts[0];
            String name = parts.length > 1 ? parts[1] : id;
            int pts = parts.length > 3 ? parse(parts[3], 0) : 0;
            int col = i % 13, row = 1 + i / 13;
            renderMobSlot(graphics, col, row, mobIcon(id), name, pts, id);
            i++;
        }
        // Pages are zero-based in the payload, so page 0 of 3 is shown as "Page 1 / 3".
        graphics.drawCenteredString(font, "Page " + (data.catalogPage() + 1) + " / " + data.catalogPageCount(), width / 2, top + 188, 0xFFFFD75A);
        button(graphics, 0, 6, new ItemStack(Items.ARROW), "Back", "Return to Scoring");
        button(graphics, 5, 6, new ItemStack(Items.SPECTRAL_ARROW), "Prev", "Previous page");
        button(graphics, 10, 6, new ItemStack(Items.SPECTRAL_ARROW), "Next", "Next page");
    }

    private void renderMobSlot(GuiGraphics graphics, int column, int row, ItemStack item, String name, int pts, String id) {
        int logicalX = x(column), logicalY = y(row);
        // The hover test uses the row's y less scrollOffset, while the fills below use the
        // unshifted coordinates.
        boolean hover = mouseOver(logicalX, logicalY - scrollOffset, CELL, CELL);
        graphics.fill(logicalX, logicalY, logicalX + CELL, logicalY + CELL, hover ? 0xFF7B7B7B : 0xFF4D4D4D);
        graphics.fill(logicalX + 2, logicalY + 2, logicalX + CELL - 2, logicalY + CELL - 2, hover ? 0xFF373737 : 0xFF262626);
        if (item != null && !item.isEmpty()) graphics.renderItem(item, logicalX + 4, logicalY + 4);
        if (hover) {
            List<Component> lines = new ArrayList<>();
            lines.add(Component.literal(name).withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
            // A score of zero or below is labelled DISABLED in red.
            boolean enabled = pts > 0;
            lines.add(Component.literal((enabled ? "ENABLED" : "DISABLED") + " • " + pts + " pts/kill")
                    .withStyle(enabled ? ChatFormatting.GREEN : ChatFormatting.RED));
            lines.add(Component.literal("ID: " + id));
            lines.add(Component.literal("Click to edit this Mob"));
            graphics.renderComponentTooltip(font, lines, (int) currentMouseX, (int) currentMouseY);
        }
    }

    @Override
    protected void handleAction(String action) {
        // A "MOB:i" action reads the id from entry i. Prev only sends when the page is above 0,
        // and Next only when page + 1 is below the page count, so on the last page Next sends
        // nothing.
        if (action.startsWith("MOB:")) {
            int i = Integer.parseInt(action.substring(4));
            String[] parts = data.catalogEntries().get(i).split("\\|", -1);
            send("OPEN_MOB_EDIT", 0, false, parts[0], "");
        } else if (action.equals("PREV") && data.catalogPage() > 0) send("OPEN_MOBS_PAGE", data.catalogPage() - 1, false, "", "");
        else if (action.equals("NEXT") && data.catalogPage() + 1 < data.catalogPageCount()) send("OPEN_MOBS_PAGE", data.catalogPage() + 1, false, "", "");
        else if (action.equals("BACK")) back();
    }

    /**
     * Returns the fallback whenever parsing throws, for example on an empty or non-numeric field.
     */
    private static int parse(String s, int fallback) { try { return Integer.parseInt(s.trim()); } catch (Exception e) { return fallback; } }
}
