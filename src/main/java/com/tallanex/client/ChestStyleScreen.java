/*
 * Base for the chest-styled menu screens: a panel 360 pixels wide with a header (title, game
 * state, player count, status line) and a scrollable body laid out on a grid of 27-pixel cells.
 * Subclasses register clickable regions with addAction in init and draw matching slots in
 * renderContent. render works out the scroll range from the lowest registered region, clips and
 * offsets the body, then draws the one pending tooltip outside the clip. Clicks are tested against
 * the registered regions with the scroll offset applied and handed to handleAction, which by
 * default forwards the action string to the server.
 */
package com.tallanex.client;

import com.tallanex.network.GuiActionPayload;
import com.tallanex.network.GuiPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

public abstract class ChestStyleScreen extends Screen {
    /**
     * status is turned from null into "" so that frame can call isBlank on it. left and top are
     * set in init, before any render.
     */
    protected final GuiPayload data; protected String status; protected int left, top;
    protected final List<ActionSlot> actions = new ArrayList<>();
    protected double currentMouseX, currentMouseY;
    protected int scrollOffset;
    protected int maxScroll;
    /**
     * Set by slot while renderContent runs when a hovered slot has lore. It is run and cleared at
     * the end of render, so at most one tooltip shows per frame: the last hovered slot drawn.
     */
    private Runnable tooltip;
    /**
     * SLOT is the grid pitch and CELL the drawn square, which leaves a 2-pixel gap between cells.
     */
    protected static final int SLOT = 27, CELL = 25;
    private static final int HEADER_H = 38, BOTTOM_MARGIN = 12;
    protected static final int PANEL_W = 360;

    protected ChestStyleScreen(Component title, GuiPayload data) { super(title); this.data = data; this.status = data.status()==null?"":data.status(); }
    /**
     * Draws nothing; frame paints the panel itself.
     */
    @Override public void renderBackground(GuiGraphics g,int mouseX,int mouseY,float pt) {}
    @Override public boolean isPauseScreen() { return false; }
    /**
     * Centres the panel, keeping it at least 6 px from the left edge. For example, width 480 gives
     * left 60, and width 300 gives 6. Actions are cleared because init can run again, and
     * subclasses re-add them after super.init().
     */
    @Override protected void init() { left = Math.max(6,(width-PANEL_W)/2); top = 0; scrollOffset = 0; actions.clear(); }
    @Override public final void render(GuiGraphics g,int mx,int my,float pt) {
        currentMouseX = mx; currentMouseY = my; renderBackground(g,mx,my,pt); frame(g);
        // Content below the header scrolls; its height follows the lowest action row
        int viewportH = Math.max(120, height - (top+HEADER_H) - BOTTOM_MARGIN);
        // The lowest occupied row comes from the actions, not from what renderContent draws.
        int biggest = 0; for (ActionSlot a : actions) biggest = Math.max(biggest, a.r + a.rh);
        // For example, a one-row action at row 6 gives biggest 7, so 7*27+24=213, raised to the
        // 220 minimum. At height 200 the viewport is 150, so maxScroll is 70; at height 300 it is
        // 250 and nothing scrolls.
        int totalH = Math.max(220, (biggest * SLOT) + 24);
        maxScroll = Math.max(0, totalH - viewportH);
        // Clamped again each frame so the offset stays valid after a resize or a smaller action
        // set.
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));

        // clipB always works out to height-12; the body is clipped below the header and above the
        // scroll hint.
        int clipL = Math.max(0,left-6), clipT = Math.max(0,top+HEADER_H), clipR = Math.min(width,left+PANEL_W-12), clipB = Math.min(height-BOTTOM_MARGIN,height);
        g.enableScissor(clipL,clipT,clipR,clipB);
        // Content is drawn at unscrolled grid coordinates and shifted up here, so subclasses never
        // apply scrollOffset themselves.
        g.pose().pushPose(); g.pose().translate(0,-scrollOffset,0);
        renderContent(g,mx,my,pt);
        g.pose().popPose(); g.disableScissor();
        // Runs only after popPose and disableScissor, so the tooltip is neither shifted nor
        // clipped.
        if (tooltip != null) { tooltip.run(); tooltip = null; }
        drawScrollHint(g);
    }
    protected abstract void renderContent(GuiGraphics g,int mx,int my,float pt);
    protected void send(String action) { send(action,0,false,"",""); }
    /**
     * Every action uses the same five fields; the unused ones are sent as 0, false or "".
     */
    protected void send(String action,int intValue,boolean boolValue,String textValue,String textValue2) { PacketDistributor.sendToServer(new GuiActionPayload(action,intValue,boolValue,textValue,textValue2)); }
    protected int x(int c){return left+(c*SLOT)+5;}
    /**
     * Row 0 begins right under the header, at top+38.
     */
    protected int y(int r){return top + HEADER_H + (r*SLOT);}
    protected void frame(GuiGraphics g){
        // Since min(height-8, height-4) is height-8, the bottom is max(top+210, height-8), so the
        // panel is at least 210 px tall.
        int r=left+PANEL_W, b=Math.max(top+210,Math.min(height-8,height-4));
        g.fill(left-8,top-8,r+8,b,0xF20A0A0A); g.fill(left-4,top-4,r+4,b-4,0xFF484848);
        g.fill(left,top,r,b-8,0xFF171717); g.drawCenteredString(font,title,width/2,top+4,0xFFFFD75A);
        String state=data.gameState()==null?"WAITING":data.gameState(); g.drawCenteredString(font,state+"  •  "+data.participantCount()+" player(s)",width/2,top+17,0xFFC4C4C4);
        // The status prefix picks the colour: ERROR: is red, OK: is green and anything else is
        // gold. The text is cut to 58 characters.
        if(!status.isBlank()){int c=status.startsWith("ERROR:")?0xFFFF7070:status.startsWith("OK:")?0xFF70E090:0xFFFFD75A; g.drawCenteredString(font,trim(status,58),width/2,top+30,c);} g.fill(left+8,top+34,r-8,top+35,0xFF4A4A4A);
    }
    private void drawScrollHint(GuiGraphics g){
        if(maxScroll <= 0) return;
        String text = "Mouse wheel: scroll" + (scrollOffset > 0 ? " • " + scrollOffset + "px" : "");
        g.drawCenteredString(font,text,width/2,height-9,0xFF777777);
        int barX = left + PANEL_W - 8, barY = top + HEADER_H + 4, barH = height - BOTTOM_MARGIN - barY - 2;
        barH = Math.max(16, barH);
        // The thumb is sized by the visible share of the content, barH²/(barH+maxScroll), with at
        // least 18 px. For example, barH 100 and maxScroll 100 give 50; at offset 50 the thumb
        // starts (100-50)*50/100 = 25 px down. The long cast keeps the product from overflowing.
        int thumbH = Math.max(18, barH * barH / Math.max(barH, barH + maxScroll));
        int thumbY = barY + (int)((long)Math.max(1, barH-thumbH) * scrollOffset / Math.max(1,maxScroll));
        g.fill(barX,barY,barX+4,height-BOTTOM_MARGIN-2,0xFF303030);
        g.fill(barX,thumbY,barX+4,thumbY+thumbH,0xFFE6C34A);
    }
    protected void bodyText(GuiGraphics g,String text,int px,int py,int color){if(text==null||text.isBlank())return;int max=Math.max(180,PANEL_W-24);int yy=py;StringBuilder line=new StringBuilder();for(String word:text.split("\\s+")){String test=line.length()==0?word:line+" "+word;if(font.width(test)<=max){line.setLength(0);line.append(test);}else{if(line.length()>0){g.drawString(font,line.toString(),px,yy,color);yy+=11;}line.setLength(0);line.append(word);}}if(line.length()>0)g.drawString(font,line.toString(),px,yy,color);}
    protected void button(GuiGraphics g,int c,int r,ItemStack item,String label,String... lore){slot(g,c,r,item,label,lore);} 
    // Drawn in scrolled coordinates; hover is tested against the on-screen position
    protected void slot(GuiGraphics g,int c,int r,ItemStack item,String label,String... lore){int x=x(c),y=y(r),sy=y-scrollOffset; boolean h=mouseOver(x,sy,CELL,CELL); g.fill(x,y,x+CELL,y+CELL,h?0xFF7B7B7B:0xFF4D4D4D); g.fill(x+2,y+2,x+CELL-2,y+CELL-2,h?0xFF373737:0xFF262626); if(item!=null&&!item.isEmpty())g.renderItem(item,x+4,y+4); if(label!=null&&!label.isBlank())g.drawCenteredString(font,trim(label,7),x+12,y+19,0xFFFFFFFF);
        // The tooltip is scaled to 0.6 around the cursor, with z=400 so it sits above item icons.
        // Its first line is the label, or "Details". Blank lore lines are skipped. render draws it once
        // the scroll and the scissor are undone, so it sits at the cursor and is not clipped.
        if(h && lore.length>0){List<Component> lines=new ArrayList<>();lines.add(Component.literal(label==null||label.isBlank()?"Details":label));for(String l:lore){if(l==null||l.isBlank())continue;String t=l.trim();ChatFormatting f=statusFormatting(t);Component component=f==null?Component.literal(l):Component.literal(l).withStyle(f).withStyle(ChatFormatting.BOLD);lines.add(component);}tooltip=()->{g.pose().pushPose();float scale=0.6F;g.pose().translate(currentMouseX,currentMouseY,400);g.pose().scale(scale,scale,1.0F);g.pose().translate(-currentMouseX,-currentMouseY,0);g.renderComponentTooltip(font,lines,(int)currentMouseX,(int)currentMouseY);g.pose().popPose();};}}
    /**
     * Checked against the trimmed lore line, so "ENABLED • 5 pts" turns green; slot also makes
     * matched lines bold.
     */
    private ChatFormatting statusFormatting(String t){
        if(t.startsWith("ENABLED") || t.startsWith("ON") || t.startsWith("SELECTED")) return ChatFormatting.GREEN;
        if(t.startsWith("DISABLED") || t.startsWith("OFF") || t.startsWith("Not selected")) return ChatFormatting.RED;
        return null;
    }
    /**
     * cw and rh are spans in cells, not pixels.
     */
    protected void addAction(int c,int r,int cw,int rh,String action){actions.add(new ActionSlot(c,r,cw,rh,action));}
    protected boolean mouseOver(int sx,int sy,int w,int h){return currentMouseX>=sx&&currentMouseX<sx+w&&currentMouseY>=sy&&currentMouseY<sy+h;}
    @Override public void mouseMoved(double mx,double my){currentMouseX=mx;currentMouseY=my;super.mouseMoved(mx,my);}
    @Override public boolean mouseScrolled(double mouseX,double mouseY,double scrollX,double scrollY){
        // Scrolls only when the cursor is over the panel body. Each wheel step moves 48 px
        // whatever its size, clamped to 0..maxScroll.
        if(maxScroll>0 && mouseX>=left-8 && mouseX<=left+PANEL_W+8 && mouseY>=top+HEADER_H && mouseY<=height-BOTTOM_MARGIN){
            scrollOffset=Math.max(0,Math.min(maxScroll,scrollOffset + (scrollY>0 ? -48 : 48)));
            return true;
        }
        return super.mouseScrolled(mouseX,mouseY,scrollX,scrollY);
    }
    @Override
    public boolean mouseClicked(double mx,double my,int b){
        // Widgets handled by Screen get the click first.
        if (super.mouseClicked(mx, my, b)) return true;
        if (b != 0) return false;
        // The hit box is span*27-2 pixels, so a three-cell action is 79 px wide. Only the left
        // button counts, and the first matching region in add order wins. CLOSE closes the screen
        // locally without messaging the server.
        for (ActionSlot a : actions) { int ax=x(a.c), ay=y(a.r)-scrollOffset, aw=a.cw*SLOT-2, ah=a.rh*SLOT-2; if(mx>=ax&&mx<ax+aw&&my>=ay&&my<ay+ah){ if("CLOSE".equals(a.action)) onClose(); else handleAction(a.action); return true; } }
        return false;
    }
    /**
     * By default the action string goes to the server unchanged; back() asks for the main menu.
     */
    protected void handleAction(String action){send(action);}    protected void back(){send("OPEN_MAIN");}
    /**
     * Unknown or malformed ids show paper rather than failing.
     */
    protected ItemStack itemById(String id){try{Item item=BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(id)).orElse(null);return item==null?new ItemStack(Items.PAPER):new ItemStack(item);}catch(Exception e){return new ItemStack(Items.PAPER);}}
    // Mobs with a head item use it; others fall back to their spawn egg
    protected ItemStack mobIcon(String id){try{Map<String,Item> heads=Map.of("minecraft:zombie",Items.ZOMBIE_HEAD,"minecraft:skeleton",Items.SKELETON_SKULL,"minecraft:wither_skeleton",Items.WITHER_SKELETON_SKULL,"minecraft:creeper",Items.CREEPER_HEAD,"minecraft:ender_dragon",Items.DRAGON_HEAD,"minecraft:piglin",Items.PIGLIN_HEAD);Item h=heads.get(id);if(h!=null)return new ItemStack(h);ResourceLocation r=ResourceLocation.parse(id);Item egg=BuiltInRegistries.ITEM.getOptional(ResourceLocation.fromNamespaceAndPath(r.getNamespace(),r.getPath()+"_spawn_egg")).orElse(null);return egg==null?new ItemStack(Items.NAME_TAG):new ItemStack(egg);}catch(Exception e){return new ItemStack(Items.NAME_TAG);}}
    /**
     * For example, trim("Decrease", 7) keeps 6 characters and adds "…", giving 7 in all; null
     * gives "".
     */
    protected String trim(String s,int max){if(s==null)return "";return s.length()<=max?s:s.substring(0,Math.max(0,max-1))+"…";}
    /**
     * c and r are the grid column and row; cw and rh are the spans used for both the scroll height
     * and hit testing.
     */
    protected record ActionSlot(int c,int r,int cw,int rh,String action){}
}
