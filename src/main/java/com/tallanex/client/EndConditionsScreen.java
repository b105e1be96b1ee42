/*
 * Edits how a match ends. init registers clickable action areas by grid column, row, width and
 * height. renderContent draws a button at each of those same cells from the current payload data,
 * and handleAction turns each clicked action name into a request sent to the server. All displayed
 * state is read from data, and nothing is changed locally.
 */
package com.tallanex.client;

import com.tallanex.network.GuiPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class EndConditionsScreen extends ChestStyleScreen {
    public EndConditionsScreen(GuiPayload p) {
        super(Component.literal("Game Setup • End Conditions"), p);
    }

    @Override
    protected void init() {
        super.init();

        // Rows 1 and 2 each hold four toggles, each three columns wide, filling columns 0 to 11.
        addAction(0, 1, 3, 1, "TOGGLE_DRAGON");
        addAction(3, 1, 3, 1, "TOGGLE_WARDEN");
        addAction(6, 1, 3, 1, "TOGGLE_WITHER");
        addAction(9, 1, 3, 1, "TOGGLE_ALL");

        addAction(0, 2, 3, 1, "TOGGLE_LAST");
        addAction(3, 2, 3, 1, "TOGGLE_TIME");
        addAction(6, 2, 3, 1, "TOGGLE_TARGET");
        addAction(9, 2, 3, 1, "TOGGLE_LOGIC");

        // Row 6 holds single-cell steppers: the time limit in columns 0 to 3 and the score target
        // in columns 8 to 11, leaving columns 4 to 7 empty.
        addAction(0, 6, 1, 1, "TIME_M5");
        addAction(1, 6, 1, 1, "TIME_M1");
        addAction(2, 6, 1, 1, "TIME_P1");
        addAction(3, 6, 1, 1, "TIME_P5");
        addAction(8, 6, 1, 1, "TARGET_M10");
        addAction(9, 6, 1, 1, "TARGET_M1");
        addAction(10, 6, 1, 1, "TARGET_P1");
        addAction(11, 6, 1, 1, "TARGET_P10");

        // Back spans all twelve columns of row 8.
        addAction(0, 8, 12, 1, "BACK");
    }

    @Override
    protected void renderContent(GuiGraphics g, int mx, int my, float pt) {
        // Any mode other than ANY is shown as ALL here.
        bodyText(g, "Match ends when " + (data.endConditionMode().equals("ANY") ? "ANY" : "ALL") + " enabled conditions are complete.", left + 8, top + 52, 0xFFAAAAAA);

        button(g, 0, 1, new ItemStack(Items.DRAGON_HEAD), "Dragon", on(data.endDragon()), "Ender Dragon must be killed");
        button(g, 3, 1, new ItemStack(Items.WITHER_SKELETON_SKULL), "Warden", on(data.endWarden()), "Warden must be killed");
        button(g, 6, 1, new ItemStack(Items.NETHER_STAR), "Wither", on(data.endWither()), "Wither must be killed");
        button(g, 9, 1, new ItemStack(Items.SKELETON_SKULL), "All Dead", on(data.endAllDead()), "Every participant must be eliminated");
        button(g, 0, 2, new ItemStack(Items.DIAMOND_SWORD), "Last", on(data.endLastStanding()), "One participant remains alive");
        button(g, 3, 2, new ItemStack(Items.CLOCK), "Time", on(data.endTimeLimit()), "Match reaches the configured time limit");
        button(g, 6, 2, new ItemStack(Items.EXPERIENCE_BOTTLE), "Target", on(data.endScoreTarget()), "A participant reaches the score target");
        // The Logic button reads ALL only for the exact value ALL, and ANY otherwise.
        button(g, 9, 2, new ItemStack(Items.COMPARATOR), "Logic", data.endConditionMode().equals("ALL") ? "ALL • every enabled condition" : "ANY • one enabled condition", "Click to switch between ALL and ANY");

        // These labels show the current values that the row 6 steppers change.
        g.drawCenteredString(font, "Time Limit: " + data.timeLimitMinutes() + " min", left + 82, top + 182, 0xFFFFFFFF);
        g.drawCenteredString(font, "Score Target: " + data.scoreTargetPoints() + " pts", left + 278, top + 182, 0xFFFFFFFF);

        button(g, 0, 6, new ItemStack(Items.REDSTONE), "-5", "Decrease time limit by 5 minutes");
        button(g, 1, 6, new ItemStack(Items.REDSTONE_TORCH), "-1", "Decrease time limit by 1 minute");
        button(g, 2, 6, new ItemStack(Items.LIME_DYE), "+1", "Increase time limit by 1 minute");
        button(g, 3, 6, new ItemStack(Items.EMERALD), "+5", "Increase time limit by 5 minutes");
        button(g, 8, 6, new ItemStack(Items.REDSTONE), "-10", "Decrease score target by 10 points");
        button(g, 9, 6, new ItemStack(Items.REDSTONE_TORCH), "-1", "Decrease score target by 1 point");
        button(g, 10, 6, new ItemStack(Items.LIME_DYE), "+1", "Increase score target by 1 point");
        button(g, 11, 6, new ItemStack(Items.EMERALD), "+10", "Increase score target by 10 points");

        button(g, 0, 8, new ItemStack(Items.ARROW), "Back", "Return to Control Center");
    }

    /**
     * Status text shown on the condition toggle buttons.
     */
    private String on(boolean b) {
        return b ? "ENABLED" : "DISABLED";
    }

    @Override
    protected void handleAction(String a) {
        // Each condition toggle sends TOGGLE_END with the condition name as the fourth argument
        // and 0 as the amount. The logic button sends TOGGLE_END_MODE alone.
        switch (a) {
            case "TOGGLE_DRAGON" -> send("TOGGLE_END", 0, false, "DRAGON", "");
            case "TOGGLE_WARDEN" -> send("TOGGLE_END", 0, false, "WARDEN", "");
            case "TOGGLE_WITHER" -> send("TOGGLE_END", 0, false, "WITHER", "");
            case "TOGGLE_ALL" -> send("TOGGLE_END", 0, false, "ALL", "");
            case "TOGGLE_LAST" -> send("TOGGLE_END", 0, false, "LAST", "");
            case "TOGGLE_TIME" -> send("TOGGLE_END", 0, false, "TIME", "");
            case "TOGGLE_TARGET" -> send("TOGGLE_END", 0, false, "TARGET", "");
            case "TOGGLE_LOGIC" -> send("TOGGLE_END_MODE");
            // Steppers send ADJUST_END with the signed step as the amount and TIME or TARGET
            // naming the value. No bounds are checked on this side.
            case "TIME_M5" -> send("ADJUST_END", -5, false, "TIME", "");
            case "TIME_M1" -> send("ADJUST_END", -1, false, "TIME", "");
            case "TIME_P1" -> send("ADJUST_END", 1, false, "TIME", "");
            case "TIME_P5" -> send("ADJUST_END", 5, false, "TIME", "");
            case "TARGET_M10" -> send("ADJUST_END", -10, false, "TARGET", "");
            case "TARGET_M1" -> send("ADJUST_END", -1, false, "TARGET", "");
            case "TARGET_P1" -> send("ADJUST_END", 1, false, "TARGET", "");
            case "TARGET_P10" -> send("ADJUST_END", 10, false, "TARGET", "");
            // BACK goes through the base class. Unknown action names are ignored.
            case "BACK" -> back();
            default -> {
            }
        }
    }
}
