/* Stand-in for Minecraft's ItemStack: a count of one item. */
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private final int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() { return item == null || count <= 0; }
    public boolean is(Item other) { return !isEmpty() && item == other; }
    /**
     * Null for an empty stack, where the real class gives air.
     */
    public Item getItem() { return item; }

    @Override
    public String toString() { return isEmpty() ? "empty" : count + " " + BuiltInRegistries.ITEM.getKey(item); }
}
