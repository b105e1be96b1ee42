/* Stand-in for Minecraft's Items: the items the mod names, and the armor, advancement icons and spawn eggs the host uses. */
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * A small part of the game's items, each a bare Item with no properties such as stack size,
 * durability or food; there is no air item.
 */
public final class Items {
    public static final Item ANVIL = register("anvil");
    public static final Item ARROW = register("arrow");
    public static final Item BARRIER = register("barrier");
    public static final Item BOOK = register("book");
    public static final Item CLOCK = register("clock");
    public static final Item COMPARATOR = register("comparator");
    public static final Item CREEPER_HEAD = register("creeper_head");
    public static final Item DIAMOND_SWORD = register("diamond_sword");
    public static final Item DRAGON_EGG = register("dragon_egg");
    public static final Item DRAGON_HEAD = register("dragon_head");
    public static final Item EMERALD = register("emerald");
    public static final Item ENCHANTED_BOOK = register("enchanted_book");
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple");
    public static final Item ENDER_PEARL = register("ender_pearl");
    public static final Item EXPERIENCE_BOTTLE = register("experience_bottle");
    public static final Item GOLDEN_APPLE = register("golden_apple");
    public static final Item GRASS_BLOCK = register("grass_block");
    public static final Item KNOWLEDGE_BOOK = register("knowledge_book");
    public static final Item LIME_DYE = register("lime_dye");
    public static final Item NAME_TAG = register("name_tag");
    public static final Item NETHERITE_CHESTPLATE = register("netherite_chestplate");
    public static final Item NETHERITE_SWORD = register("netherite_sword");
    public static final Item NETHER_STAR = register("nether_star");
    public static final Item PAPER = register("paper");
    public static final Item PIGLIN_HEAD = register("piglin_head");
    public static final Item REDSTONE = register("redstone");
    public static final Item REDSTONE_BLOCK = register("redstone_block");
    public static final Item REDSTONE_TORCH = register("redstone_torch");
    public static final Item REPEATER = register("repeater");
    public static final Item SKELETON_SKULL = register("skeleton_skull");
    public static final Item SPECTRAL_ARROW = register("spectral_arrow");
    public static final Item WITHER_SKELETON_SKULL = register("wither_skeleton_skull");
    public static final Item WRITTEN_BOOK = register("written_book");
    public static final Item ZOMBIE_HEAD = register("zombie_head");

    static {
        // These spawn eggs are plain items, not tied to an entity type as real spawn eggs are.
        for (String id : new String[] {
                "iron_helmet", "iron_chestplate", "iron_leggings", "iron_boots", "wooden_pickaxe",
                "stone_pickaxe", "iron_ingot", "lava_bucket", "diamond", "flint_and_steel", "nether_bricks",
                "polished_blackstone_bricks", "ancient_debris", "purpur_block", "elytra", "iron_sword",
                "golden_carrot", "zombie_spawn_egg", "skeleton_spawn_egg", "creeper_spawn_egg",
                "enderman_spawn_egg", "blaze_spawn_egg", "witch_spawn_egg", "warden_spawn_egg",
                "cow_spawn_egg"}) {
            register(id);
        }
    }

    private Items() {
    }

    private static Item register(String id) {
        return Registry.register(BuiltInRegistries.ITEM, id, new Item());
    }
}
