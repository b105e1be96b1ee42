/* Stand-in for Minecraft's ServerAdvancementManager: the loaded advancements, here the ones the mod's default scores name. */
package net.minecraft.server;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class ServerAdvancementManager {
    /**
     * Sixteen fixed rows of id, icon item, title and description take the place of the
     * advancements the real game loads from data packs, and titles are plain English rather than
     * translatable text.
     */
    private static final String[][] LOADED = {
            {"story/mine_stone", "wooden_pickaxe", "Stone Age", "Mine Stone with your new Pickaxe"},
            {"story/upgrade_tools", "stone_pickaxe", "Getting an Upgrade", "Construct a better Pickaxe"},
            {"story/smelt_iron", "iron_ingot", "Acquire Hardware", "Smelt an Iron Ingot"},
            {"story/obtain_armor", "iron_chestplate", "Suit Up", "Protect yourself with a piece of iron armor"},
            {"story/lava_bucket", "lava_bucket", "Hot Stuff", "Fill a Bucket with lava"},
            {"story/mine_diamond", "diamond", "Diamonds!", "Acquire diamonds"},
            {"story/enter_the_nether", "flint_and_steel", "We Need to Go Deeper", "Build, light and enter a Nether Portal"},
            {"nether/find_fortress", "nether_bricks", "A Terrible Fortress", "Break your way into a Nether Fortress"},
            {"nether/find_bastion", "polished_blackstone_bricks", "Those Were the Days", "Enter a Bastion Remnant"},
            {"nether/obtain_ancient_debris", "ancient_debris", "Hidden in the Depths", "Obtain Ancient Debris"},
            {"end/kill_dragon", "dragon_head", "Free the End", "Good luck"},
            {"end/find_end_city", "purpur_block", "The City at the End of the Game", "Go on in, what could happen?"},
            {"end/elytra", "elytra", "Sky's the Limit", "Find Elytra"},
            {"adventure/kill_a_mob", "iron_sword", "Monster Hunter", "Kill any hostile monster"},
            {"adventure/kill_all_mobs", "diamond_sword", "Monsters Hunted", "Kill one of every hostile monster"},
            {"husbandry/bred_all_animals", "golden_carrot", "Two by Two", "Breed all the animals!"}};
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();

    public ServerAdvancementManager() {
        for (String[] a : LOADED) {
            ResourceLocation id = ResourceLocation.parse(a[0]);
            ItemStack icon = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(a[1])));
            // Each advancement is built from its display info alone.
            advancements.put(id, new AdvancementHolder(id, new Advancement(Optional.of(new DisplayInfo(icon, Component.literal(a[2]), Component.literal(a[3]))))));
        }
    }

    public Collection<AdvancementHolder> getAllAdvancements() { return advancements.values(); }
    public AdvancementHolder get(ResourceLocation id) { return advancements.get(id); }
}
