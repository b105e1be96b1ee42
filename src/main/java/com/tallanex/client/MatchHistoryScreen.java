/*
 * Shows saved match results in one of three views, chosen from the latest flag and the payload's
 * selectedId: a scrollable list of saved rounds, the latest round's lines, or one saved round's
 * detail when latest is set and selectedId is all digits. titleFor, init and renderContent each
 * repeat that digits test, so all three must agree on which view is active. Clicking a listed
 * round sends an OPEN_HISTORY_ROUND request carrying its index.
 */
package com.tallanex.client;

import com.tallanex.network.GuiPayload;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class MatchHistoryScreen extends ChestStyleScreen {
    private final List<String> lines;
    private final boolean latest;

    public MatchHistoryScreen(GuiPayload payload, boolean latest) {
        super(Component.literal(titleFor(payload, latest)), payload);
        this.lines = payload.historyLines();
        this.latest = latest;
    }

    /**
     * A selectedId of "ROUND:4" outside latest mode gives the title "Match History • Round 4",
     * because substring(6) drops the six-character prefix; a digits-only id such as "4" in latest
     * mode gives "Saved Round • Round 4".
     */
    private static String titleFor(GuiPayload payload, boolean latest) {
        String selected = payload.selectedId();
        if (!latest && selected != null && selected.startsWith("ROUND:")) return "Match History • Round " + selected.substring(6);
        if (latest && selected != null && selected.matches("\\d+")) return "Saved Round • Round " + selected;
        return latest ? "Match History • Latest Round" : "Match History • Saved Rounds";
    }

    @Override
    protected void init() {
        super.init();
        // In the round-detail view only Back is clickable, so the method returns before the list
        // rows and the Latest area are added.
        if (latest && data.selectedId() != null && data.selectedId().matches("\\d+")) {
            addAction(10, 0, 2, 1, "BACK");
            return;
        }
        // In the saved-rounds list, row i becomes action "ROUND:i", one grid row below the header.
        // The latest round's lines are not clickable.
        if (!latest) for (int i = 0; i < lines.size(); i++) {
            addAction(0, 1 + i, 12, 1, "ROUND:" + i);
        }
        addAction(7, 0, 2, 1, "LATEST");
        addAction(10, 0, 2, 1, "BACK");
    }

    @Override
    protected void renderContent(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        boolean roundDetail = latest && data.selectedId() != null && data.selectedId().matches("\\d+");
        button(graphics, 0, 0, new ItemStack(roundDetail ? Items.WRITTEN_BOOK : Items.CLOCK), roundDetail ? "Round Details" : latest ? "Latest" : "Saved Rounds", roundDetail ? "Detailed log for the selected saved round" : latest ? "Detailed results for the latest completed round" : "Click a Round to open its saved log");
        if (!latest) button(graphics, 7, 0, new ItemStack(Items.BOOK), "Latest", "Open the latest completed round");
        if (lines.isEmpty()) {
            graphics.drawString(font, "No completed rounds have been saved yet.", left + 10, y(1), 0xFF888888);
        } else if (roundDetail) {
            // Detail lines start two grid rows down and are spaced 18 pixels apart, each shortened
            // by trim with a limit of 78.
            int y = y(2);
            for (int i = 0; i < lines.size(); i++) {
                String line = lines.get(i);
                graphics.drawString(font, trim(line, 78), left + 10, y + i * 18, 0xFFFFFFFF);
            }
        } else {
            // The first visible entry is scrollOffset divided by SLOT, and at most eight are
            // drawn; with twelve lines and scrollOffset equal to 3 * SLOT, entries 3 through 10
            // are drawn.
            int start = scrollOffset / SLOT;
            int visible = 8;
            int end = Math.min(lines.size(), start + visible);
            for (int i = start; i < end; i++) {
                int row = 1 + i;
                String line = lines.get(i);
                int py = y(row);
                graphics.fill(left + 8, py - 2, left + PANEL_W - 18, py + 23, 0xFF242424);
                graphics.drawString(font, line, left + 14, py + 4, 0xFFFFFFFF);
            }
            graphics.drawString(font, "Click a saved Round to view its full log.", left + 10, y(5) + 7, 0xFF8A8A8A);
            button(graphics, 10, 0, new ItemStack(Items.ARROW), "Back", "Return to Control Center");
            button(graphics, 7, 0, new ItemStack(Items.BOOK), "Latest", "Open the latest completed round");
        }
        // The scroll hint appears only when the list holds more than the eight entries one view
        // draws.
        if (!roundDetail && lines.size() > 8) graphics.drawString(font, "Mouse wheel: scroll", left + 12, top + 236, 0xFF888888);
        if (roundDetail) button(graphics, 10, 0, new ItemStack(Items.ARROW), "Back", "Return to Saved Rounds");
    }

    @Override
    protected void handleAction(String action) {
        if (action.startsWith("ROUND:")) {
            // The number after the "ROUND:" prefix is the list position init assigned to the row,
            // sent as the integer argument.
            int index = Integer.parseInt(action.substring(6));
            send("OPEN_HISTORY_ROUND", index, false, "", "");
            return;
        }
        switch (action) {
            case "BACK" -> back();
            case "LATEST" -> send("OPEN_HISTORY_LATEST");
            default -> {}
        }
    }
}
