/*
 * Opens the client screen chosen by the payload's screen number and passes the payload on to it.
 * Numbers 5 and 6 open the same match history screen with a different flag, and any unknown number
 * falls back to the main menu.
 */
package com.tallanex.client;

import com.tallanex.network.GuiPayload;

import net.minecraft.client.Minecraft;

public final class ClientGuiHandler {
    private ClientGuiHandler() {}

    public static void handle(GuiPayload p) {
        Minecraft mc = Minecraft.getInstance();
        switch (p.screen()) {
            case 0 -> mc.setScreen(new MainMenuScreen(p));
            case 1 -> mc.setScreen(new ScoringScreen(p));
            case 2 -> mc.setScreen(new AchievementScoresScreen(p));
            case 3 -> mc.setScreen(new EndConditionsScreen(p));
            case 4 -> mc.setScreen(new UpgraderScreen(p));
            case 5 -> mc.setScreen(new MatchHistoryScreen(p, false));
            case 6 -> mc.setScreen(new MatchHistoryScreen(p, true));
            case 7 -> mc.setScreen(new MobScoresScreen(p));
            case 8 -> mc.setScreen(new AchievementEditScreen(p));
            case 9 -> mc.setScreen(new MobEditScreen(p));
            case 10 -> mc.setScreen(new ModeScreen(p));
            default -> mc.setScreen(new MainMenuScreen(p));
        }
    }
}
