/* Stand-in for NeoForge's PlayerEvent: an event about a player; Clone when a player is copied on respawn, TabListNameFormat for its tab-list name. */
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.living.LivingEvent;

/**
 * Clone carries only the new player and the death flag; NeoForge's Clone also gives the original
 * player.
 */
public abstract class PlayerEvent extends LivingEvent {
    protected PlayerEvent(Player player) {
        super(player);
    }

    @Override
    public Player getEntity() { return (Player) super.getEntity(); }

    public static class Clone extends PlayerEvent {
        private final boolean wasDeath;

        public Clone(Player newPlayer, boolean wasDeath) {
            super(newPlayer);
            this.wasDeath = wasDeath;
        }

        public boolean isWasDeath() { return wasDeath; }
    }

    public static class TabListNameFormat extends PlayerEvent {
        private Component displayName;

        public TabListNameFormat(Player player) {
            super(player);
        }

        public Component getDisplayName() { return displayName; }
        public void setDisplayName(Component displayName) { this.displayName = displayName; }
    }
}
