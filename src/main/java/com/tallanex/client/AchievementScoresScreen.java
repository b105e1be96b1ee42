/*
 * Lists one page of advancement catalog entries as a grid 13 columns wide, and lets the player
 * open an entry for editing or move between pages. init adds one action per entry at the same cell
 * renderContent draws it in, so list index i sits at column i%13 and row 1+i/13. Page changes are
 * sent to the server as a target page, checked against the current page and page count from the
 * payload.
 */
package com.tallanex.client;

import com.tallanex.network.GuiPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class AchievementScoresScreen extends ChestStyleScreen {
    public AchievementScoresScreen(GuiPayload payload) { super(Component.literal("Scoring • Advancement Library"), payload); }
    @Override protected void init() {
        super.init();
        // For example, index 15 lands at column 2, row 2. The action name carries the list index,
        // which handleAction parses back.
        for (int i=0; i<data.catalogEntries().size(); i++) addAction(i%13, 1+(i/13), 1,1,"ACH:"+i);
        addAction(0,6,3,1,"BACK"); addAction(5,6,3,1,"PREV"); addAction(10,6,3,1,"NEXT");
    }
    @Override protected void renderContent(GuiGraphics g, int mx, int my, float pt) {
        // Catalog entries are "id|title|icon|points"
        int i=0; for(String e:data.catalogEntries()){
            // A split limit of -1 keeps trailing empty fields. Missing fields fall back: the title
            // to the id, the icon to an enchanted book, and the points to 0. An unparseable points
            // value also gives 0.
            String[] p=e.split("\\|",-1); String id=p[0]; String title=p.length>1?p[1]:id; String icon=p.length>2?p[2]:"minecraft:enchanted_book"; int pts=p.length>3?parse(p[3],0):0;
            // An entry is labelled ENABLED only when its points are above zero, and
            // statusFormatting colours it green or red from that prefix.
            slot(g,i%13,1+(i/13),itemById(icon),"",title,(pts>0?"ENABLED":"DISABLED")+" • "+pts+" pts","ID: "+id,"Click to edit"); i++;
        }
        g.drawString(font,"Page "+(data.catalogPage()+1)+" / "+data.catalogPageCount(),left+170,top+198,0xFFFFD75A);
        button(g,0,6,new ItemStack(Items.ARROW),"Back","Return to Scoring"); button(g,5,6,new ItemStack(Items.SPECTRAL_ARROW),"Prev","Previous page"); button(g,10,6,new ItemStack(Items.SPECTRAL_ARROW),"Next","Next page");
    }
    @Override protected void handleAction(String a){
        // Only the id field is sent. The lookup by index relies on catalogEntries being the same
        // list that init numbered.
        if(a.startsWith("ACH:")){int i=Integer.parseInt(a.substring(4)); String[] p=data.catalogEntries().get(i).split("\\|",-1); send("OPEN_ACH_EDIT",0,false,p[0],"");}
        else if(a.equals("PREV") && data.catalogPage()>0) send("OPEN_ACHIEVEMENTS_PAGE",data.catalogPage()-1,false,"","");
        else if(a.equals("NEXT") && data.catalogPage()+1<data.catalogPageCount()) send("OPEN_ACHIEVEMENTS_PAGE",data.catalogPage()+1,false,"","");
        else if(a.equals("BACK")) back();
    }
    private static int parse(String s,int fallback){try{return Integer.parseInt(s.trim());}catch(Exception e){return fallback;}}
}
