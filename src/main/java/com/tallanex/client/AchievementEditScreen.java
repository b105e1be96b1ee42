/*
 * Shows the one advancement chosen in the payload, with its title, id, description, current score
 * and icon, and offers buttons that ask the server to change that score. init registers each
 * clickable cell at the same grid position where renderContent draws the matching button.
 * handleAction turns each action string into a server message carrying the selected id. Nothing
 * here changes the shown score locally; every value comes from the payload.
 */
package com.tallanex.client;

import com.tallanex.network.GuiPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class AchievementEditScreen extends ChestStyleScreen {
    public AchievementEditScreen(GuiPayload payload) { super(Component.literal("Advancement • Edit Score"), payload); }
    @Override protected void init() {
        super.init();
        // These cells must match the button positions drawn in renderContent. RESET spans columns
        // 6 and 7, and BACK spans columns 0 to 2, so their click areas are wider than their icons.
        addAction(0,4,1,1,"M5"); addAction(1,4,1,1,"M1"); addAction(2,4,1,1,"P1"); addAction(3,4,1,1,"P5");
        addAction(6,4,2,1,"RESET"); addAction(0,5,3,1,"BACK");
    }
    @Override protected void renderContent(GuiGraphics g, int mx, int my, float pt) {
        g.drawString(font, trim(data.selectedTitle(),44), left+10, top+62, 0xFFFFD75A);
        g.drawString(font, "SELECTED ADVANCEMENT", left+10, top+49, 0xFF8A8A8A);
        bodyText(g, "ID: "+data.selectedId(), left+10, top+80, 0xFFAAAAAA); bodyText(g, data.selectedDescription(), left+10, top+98, 0xFF888888);
        g.drawString(font, "Current Score: "+data.selectedPoints()+" pts", left+10, top+112, 0xFFFFD75A);
        button(g,7,1,itemById(data.selectedIconId()),"Icon","Advancement icon","Hover for details");
        button(g,0,4,new ItemStack(Items.REDSTONE),"-5","Decrease score by 5");
        button(g,1,4,new ItemStack(Items.REDSTONE_TORCH),"-1","Decrease score by 1");
        button(g,2,4,new ItemStack(Items.LIME_DYE),"+1","Increase score by 1");
        button(g,3,4,new ItemStack(Items.EMERALD),"+5","Increase score by 5");
        button(g,6,4,new ItemStack(Items.BARRIER),"Reset","Set this Advancement score to 0");
        button(g,0,5,new ItemStack(Items.ARROW),"Back","Return to library");
    }
    /**
     * Each step sends its signed delta as the int value and the selected id as the text; RESET
     * sends zero. BACK sends OPEN_ACHIEVEMENTS rather than calling back(), which would send
     * OPEN_MAIN instead.
     */
    @Override protected void handleAction(String action) { switch(action){case "M5"->send("ADJUST_ACHIEVEMENT",-5,false,data.selectedId(),""); case "M1"->send("ADJUST_ACHIEVEMENT",-1,false,data.selectedId(),""); case "P1"->send("ADJUST_ACHIEVEMENT",1,false,data.selectedId(),""); case "P5"->send("ADJUST_ACHIEVEMENT",5,false,data.selectedId(),""); case "RESET"->send("RESET_ACHIEVEMENT",0,false,data.selectedId(),""); case "BACK"->send("OPEN_ACHIEVEMENTS"); } }
}
