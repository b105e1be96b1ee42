/* Stand-in for Minecraft's DisplayInfo: an advancement's icon, title and description. */
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Minecraft's also has a frame type, background and display flags.
 */
public class DisplayInfo {
    private final ItemStack icon;
    private final Component title;
    private final Component description;

    public DisplayInfo(ItemStack icon, Component title, Component description) {
        this.icon = icon;
        this.title = title;
        this.description = description;
    }

    public ItemStack getIcon() { return icon; }
    public Component getTitle() { return title; }
    public Component getDescription() { return description; }
}
