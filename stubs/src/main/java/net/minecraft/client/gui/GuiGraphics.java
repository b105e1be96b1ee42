/* Stand-in for Minecraft's GuiGraphics: records the text, tooltips and item ids drawn, at their on-screen position, instead of drawing them. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public record Drawn(int x, int y, String text) {}

    private final int width;
    private final Pose pose = new Pose();
    public final List<Drawn> drawn = new ArrayList<>();

    public GuiGraphics(int width) {
        this.width = width;
    }

    public int guiWidth() { return width; }
    public Pose pose() { return pose; }
    /**
     * fill and scissor draw and clip nothing here, unlike Minecraft.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {}
    public void enableScissor(int x1, int y1, int x2, int y2) {}
    public void disableScissor() {}

    public void drawString(Font font, String text, int x, int y, int color) { record(x, y, text); }
    public void drawCenteredString(Font font, String text, int x, int y, int color) { record(x - font.width(text) / 2, y, text); }
    public void drawCenteredString(Font font, Component text, int x, int y, int color) { drawCenteredString(font, text.getString(), x, y, color); }
    public void renderItem(ItemStack stack, int x, int y) { record(x, y, "[" + BuiltInRegistries.ITEM.getKey(stack.getItem()) + "]"); }

    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
        record(x, y, "tooltip: " + lines.stream().map(Component::getString).collect(Collectors.joining(" | ")));
    }

    private void record(int x, int y, String text) {
        drawn.add(new Drawn(x + (int) pose.x, y + (int) pose.y, text));
    }

    /** The translation of the pose stack; scaling is not kept. */
    public static class Pose {
        private final List<double[]> saved = new ArrayList<>();
        private double x;
        private double y;

        public void pushPose() { saved.add(new double[] {x, y}); }

        public void popPose() {
            double[] last = saved.remove(saved.size() - 1);
            x = last[0];
            y = last[1];
        }

        public void translate(double dx, double dy, double dz) {
            x += dx;
            y += dy;
        }

        /**
         * Scale is ignored, so text drawn under a scaled pose is recorded at unscaled offsets;
         * Minecraft's pose stack scales it.
         */
        public void scale(float sx, float sy, float sz) {}
    }
}
