/*
 * Shows the final standings handed over by ClientEvents, which has already put the rows in rank
 * order. The rows are copied into an unmodifiable list at construction, and the base screen gets
 * an empty payload. renderContent draws a panel with a header and as many rows as fit, plus the
 * Close button registered in init.
 */
package com.tallanex.client;

import com.tallanex.network.GuiPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Round summary listing each player's placement and total score. */
public final class FinalResultsScreen extends ChestStyleScreen {
    public record ResultRow(int rank, String name, int total, int achievement, int firstAchievement, int playerKills, int mobKills) {}

    private final List<ResultRow> rows;

    public FinalResultsScreen(List<ResultRow> rows) {
        super(Component.literal("Final Results"), GuiPayload.empty(8, ""));
        this.rows = List.copyOf(rows);
    }

    @Override
    protected void init() {
        super.init();
        // Close spans five columns from column 4 of row 7, matching the wideButton call in
        // renderContent.
        addAction(4, 7, 5, 1, "CLOSE");
    }

    @Override
    protected void renderContent(GuiGraphics g, int mx, int my, float pt) {
        // Each row contains only the placement and total score.
        int panelLeft = left + 6;
        int panelRight = left + PANEL_W - 6;
        int panelTop = y(0) + 2;
        // On short screens the panel stops 28 pixels above the bottom. Otherwise it is at most 245
        // pixels tall.
        int panelBottom = Math.min(height - 28, panelTop + 245);

        g.fill(panelLeft, panelTop, panelRight, panelBottom, 0xEE171717);
        g.fill(panelLeft + 2, panelTop + 2, panelRight - 2, panelBottom - 2, 0xFF252525);

        String summary = "Round complete  •  " + rows.size() + " player(s)";
        g.drawCenteredString(font, summary, width / 2, panelTop + 10, 0xFFB8B8B8);

        int headerY = panelTop + 30;
        g.drawString(font, "Rank", panelLeft + 14, headerY, 0xFFFFD75A);
        g.drawString(font, "Player", panelLeft + 74, headerY, 0xFFFFFFFF);
        g.drawString(font, "Total Score", panelRight - 92, headerY, 0xFFFFD75A);

        int rowY = headerY + 20;
        // Rows are 18 pixels apart, with 18 more kept free for the footer. Example: panelTop 40
        // and panelBottom 285 give rowY 90 and (285 - 90 - 18) / 18 = 9 rows. Math.max stops a
        // negative count on very short screens.
        int maxRows = Math.max(0, (panelBottom - rowY - 18) / 18);
        int shown = Math.min(rows.size(), maxRows);
        for (int i = 0; i < shown; i++) {
            ResultRow row = rows.get(i);
            // Only rank 1 gets a highlight band, and tied rank 1 rows each get one.
            if (row.rank() == 1) {
                g.fill(panelLeft + 6, rowY - 4, panelRight - 6, rowY + 14, 0x553F3210);
            }
            g.drawString(font, Integer.toString(row.rank()), panelLeft + 18, rowY, rankColor(row.rank()));
            g.drawString(font, trim(row.name(), 28), panelLeft + 74, rowY, 0xFFFFFFFF);
            String totalText = row.total() + " pts";
            // The total is right-aligned 16 pixels inside the panel.
            g.drawString(font, totalText, panelRight - 16 - font.width(totalText), rowY, rankColor(row.rank()));
            rowY += 18;
        }

        // Shown only when some rows did not fit.
        if (rows.size() > shown) {
            g.drawCenteredString(font, "Scroll to view more players", width / 2, panelBottom - 14, 0xFF888888);
        }

        wideButton(g, 4, 7, 5, "Close", new ItemStack(Items.BARRIER), "Close Final Results", "Return to normal gameplay");
    }

    private void wideButton(GuiGraphics g, int c, int r, int cw, String label, ItemStack icon, String... lore) {
        int bx = x(c);
        int by = y(r);
        // Width is cw slots minus 4 pixels of gap, and height is fixed at 23.
        int bw = cw * SLOT - 4;
        int bh = 23;
        boolean hover = mouseOver(bx, by - scrollOffset, bw, bh);

        // Two fills draw a 2-pixel border and a darker inner face, both lighter while hovered.
        g.fill(bx, by, bx + bw, by + bh, hover ? 0xFF7B7B7B : 0xFF4D4D4D);
        g.fill(bx + 2, by + 2, bx + bw - 2, by + bh - 2, hover ? 0xFF373737 : 0xFF262626);
        if (icon != null && !icon.isEmpty()) {
            g.renderItem(icon, bx + 7, by + 5);
        }
        g.drawString(font, label, bx + 28, by + 8, 0xFFFFFFFF);

        // The tooltip lists the label first, then each lore line, and appears only while hovered.
        if (hover && lore.length > 0) {
            List<Component> lines = new ArrayList<>();
            lines.add(Component.literal(label));
            for (String s : lore) lines.add(Component.literal(s));
            g.renderComponentTooltip(font, lines, (int) currentMouseX, (int) currentMouseY);
        }
    }

    private int rankColor(int rank) {
        // Gold, silver and bronze tints for ranks 1 to 3, and white for the rest.
        return switch (rank) {
            case 1 -> 0xFFFFD75A;
            case 2 -> 0xFFD0D0D0;
            case 3 -> 0xFFCD7F32;
            default -> 0xFFFFFFFF;
        };
    }
}
