/* Stand-in for NeoForge's PlayerInteractEvent: a right click holding an item, in the air or at a block; cancelling stops the use. */
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayerInteractEvent extends PlayerEvent {
    private final ItemStack stack;

    protected PlayerInteractEvent(Player player, ItemStack stack) {
        super(player);
        this.stack = stack;
    }

    public ItemStack getItemStack() { return stack; }

    public static class RightClickItem extends PlayerInteractEvent implements ICancellableEvent {
        public RightClickItem(Player player, ItemStack stack) {
            super(player, stack);
        }
    }

    public static class RightClickBlock extends PlayerInteractEvent implements ICancellableEvent {
        public RightClickBlock(Player player, ItemStack stack) {
            super(player, stack);
        }
    }
}
