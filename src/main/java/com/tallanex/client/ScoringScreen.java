/*
 * Shows and edits the match scoring rules: four on/off switches for advancement, first-completion,
 * player-kill and mob-kill scoring, two point values with step buttons, and links to the
 * advancement and mob libraries. Every displayed state comes from the payload. Each click only
 * sends a request, TOGGLE_SCORING or ADJUST_SCORING with a category key, so nothing is changed
 * locally. init and renderContent must use the same grid positions for each control.
 */
package com.tallanex.client;

import com.tallanex.network.GuiPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class ScoringScreen extends ChestStyleScreen {
    public ScoringScreen(GuiPayload payload) {
        super(Component.literal("Scoring • Rules"), payload);
    }

    @Override
    protected void init() {
        super.init();
        // Row 1 holds the four toggles, each three cells wide, at columns 0, 3, 6 and 9.
        addAction(0, 1, 3, 1, "TOGGLE_ACH");
        addAction(3, 1, 3, 1, "TOGGLE_FIRST");
        addAction(6, 1, 3, 1, "TOGGLE_PKILL");
        addAction(9, 1, 3, 1, "TOGGLE_MKILL");
        // Row 4 is split into two step groups: columns 0 to 3 adjust player-kill points and
        // columns 8 to 11 adjust the first-completion bonus, both ordered -5, -1, +1, +5.
        addAction(0, 4, 1, 1, "KILL_M5");
        addAction(1, 4, 1, 1, "KILL_M1");
        addAction(2, 4, 1, 1, "KILL_P1");
        addAction(3, 4, 1, 1, "KILL_P5");
        addAction(8, 4, 1, 1, "FIRST_M5");
        addAction(9, 4, 1, 1, "FIRST_M1");
        addAction(10, 4, 1, 1, "FIRST_P1");
        addAction(11, 4, 1, 1, "FIRST_P5");
        addAction(0, 7, 4, 1, "OPEN_ACHIEVEMENTS");
        addAction(4, 7, 4, 1, "OPEN_MOBS");
        addAction(8, 7, 4, 1, "BACK");
    }

    @Override
    protected void renderContent(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        button(graphics, 0, 1, new ItemStack(Items.ENCHANTED_BOOK), "Advancement Scores", data.scoreAchievements() ? "ON • Advancement scores enabled" : "OFF • Advancement scores disabled");
        button(graphics, 3, 1, new ItemStack(Items.GOLDEN_APPLE), "First Completion", data.scoreFirst() ? "ON • First-completion bonus enabled" : "OFF • First-completion bonus disabled");
        button(graphics, 6, 1, new ItemStack(Items.DIAMOND_SWORD), "Player Kills", data.scoreKills() ? "ON • Player-kill points enabled" : "OFF • Player-kill points disabled");
        button(graphics, 9, 1, new ItemStack(Items.ZOMBIE_HEAD), "Mob Kills", data.scoreMobKills() ? "ON • Mob-kill points enabled" : "OFF • Mob-kill points disabled");
        // The two value labels are centred at fixed pixel offsets from left, 42 for kill points
        // and 292 for the bonus, instead of at grid coordinates.
        graphics.drawCenteredString(font, "Player Kill Points: " + data.killPoints(), left + 42, top + 115, 0xFFFFFFFF);
        graphics.drawCenteredString(font, "First Completion Bonus: " + data.firstBonus(), left + 292, top + 115, 0xFFFFFFFF);
        button(graphics, 0, 4, new ItemStack(Items.REDSTONE), "-5", "Decrease Player Kill Points by 5");
        button(graphics, 1, 4, new ItemStack(Items.REDSTONE_TORCH), "-1", "Decrease Player Kill Points by 1");
        button(graphics, 2, 4, new ItemStack(Items.LIME_DYE), "+1", "Increase Player Kill Points by 1");
        button(graphics, 3, 4, new ItemStack(Items.EMERALD), "+5", "Increase Player Kill Points by 5");
        button(graphics, 8, 4, new ItemStack(Items.REDSTONE), "-5", "Decrease First Completion Bonus by 5");
        button(graphics, 9, 4, new ItemStack(Items.REDSTONE_TORCH), "-1", "Decrease First Completion Bonus by 1");
        button(graphics, 10, 4, new ItemStack(Items.LIME_DYE), "+1", "Increase First Completion Bonus by 1");
        button(graphics, 11, 4, new ItemStack(Items.EMERALD), "+5", "Increase First Completion Bonus by 5");
        button(graphics, 0, 7, new ItemStack(Items.ENCHANTED_BOOK), "Advancements", "Open the loaded Minecraft Advancement library");
        button(graphics, 4, 7, new ItemStack(Items.ZOMBIE_HEAD), "Mob Kills", "Open the loaded Mob library");
        button(graphics, 8, 7, new ItemStack(Items.ARROW), "Back", "Return to Control Center");
    }

    @Override
    protected void handleAction(String action) {
        switch (action) {
            // Toggles carry a category key of ACH, FIRST, PKILL or MKILL in the string field, with
            // a zero amount.
            case "TOGGLE_ACH" -> send("TOGGLE_SCORING", 0, false, "ACH", "");
            case "TOGGLE_FIRST" -> send("TOGGLE_SCORING", 0, false, "FIRST", "");
            case "TOGGLE_PKILL" -> send("TOGGLE_SCORING", 0, false, "PKILL", "");
            case "TOGGLE_MKILL" -> send("TOGGLE_SCORING", 0, false, "MKILL", "");
            // Adjustments put the signed step in the integer field and KILL or FIRST as the key;
            // KILL_M5 sends -5 for KILL, and FIRST_P1 sends +1 for FIRST.
            case "KILL_M5" -> send("ADJUST_SCORING", -5, false, "KILL", "");
            case "KILL_M1" -> send("ADJUST_SCORING", -1, false, "KILL", "");
            case "KILL_P1" -> send("ADJUST_SCORING", 1, false, "KILL", "");
            case "KILL_P5" -> send("ADJUST_SCORING", 5, false, "KILL", "");
            case "FIRST_M5" -> send("ADJUST_SCORING", -5, false, "FIRST", "");
            case "FIRST_M1" -> send("ADJUST_SCORING", -1, false, "FIRST", "");
            case "FIRST_P1" -> send("ADJUST_SCORING", 1, false, "FIRST", "");
            case "FIRST_P5" -> send("ADJUST_SCORING", 5, false, "FIRST", "");
            // Library links forward their own action name, and Back calls back instead of sending
            // a request.
            case "OPEN_ACHIEVEMENTS", "OPEN_MOBS" -> send(action);
            case "BACK" -> back();
            default -> {}
        }
    }
}
