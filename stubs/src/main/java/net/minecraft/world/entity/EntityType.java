/* Stand-in for Minecraft's EntityType: an entity kind with its category, name and factory; a few mobs and the kinds the mod spawns. */
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    /**
     * Most kinds below build a plain LivingEntity or Entity instead of their real classes; item
     * has no factory, so create gives null for it, unlike the real type, while player gives null
     * in both.
     */
    public static final EntityType<Player> PLAYER = register("player", "Player", MobCategory.MISC, null);
    public static final EntityType<Entity> ITEM = register("item", "Item", MobCategory.MISC, null);
    public static final EntityType<Creeper> CREEPER = register("creeper", "Creeper", MobCategory.MONSTER, Creeper::new);
    public static final EntityType<LivingEntity> ENDER_DRAGON = register("ender_dragon", "Ender Dragon", MobCategory.MONSTER, LivingEntity::new);
    public static final EntityType<LivingEntity> WARDEN = register("warden", "Warden", MobCategory.MONSTER, LivingEntity::new);
    public static final EntityType<LivingEntity> WITHER = register("wither", "Wither", MobCategory.MONSTER, LivingEntity::new);
    public static final EntityType<Entity> LIGHTNING_BOLT = register("lightning_bolt", "Lightning Bolt", MobCategory.MISC, Entity::new);
    public static final EntityType<Entity> FIREBALL = register("fireball", "Fireball", MobCategory.MISC, Entity::new);

    static {
        for (String id : new String[] {"zombie", "skeleton", "enderman", "blaze", "witch"}) {
            register(id, Character.toUpperCase(id.charAt(0)) + id.substring(1), MobCategory.MONSTER, LivingEntity::new);
        }
        register("cow", "Cow", MobCategory.CREATURE, LivingEntity::new);
    }

    private final MobCategory category;
    private final Component description;
    private final BiFunction<EntityType<T>, Level, T> factory;

    private EntityType(MobCategory category, String name, BiFunction<EntityType<T>, Level, T> factory) {
        this.category = category;
        // A literal English name, where the real game uses a translatable description.
        this.description = Component.literal(name);
        this.factory = factory;
    }

    private static <T extends Entity> EntityType<T> register(String id, String name, MobCategory category, BiFunction<EntityType<T>, Level, T> factory) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, id, new EntityType<>(category, name, factory));
    }

    public MobCategory getCategory() { return category; }
    public Component getDescription() { return description; }

    /** A new entity of this type in the level, not yet added to it; null for a type that is not spawned this way. */
    public T create(Level level) { return factory == null ? null : factory.apply(this, level); }
}
