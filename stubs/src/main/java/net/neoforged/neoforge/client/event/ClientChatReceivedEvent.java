/* Stand-in for NeoForge's ClientChatReceivedEvent: a chat line reaches the client; System for a system line. Cancelling hides it. */
package net.neoforged.neoforge.client.event;

import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class ClientChatReceivedEvent extends Event implements ICancellableEvent {
    private final Component message;

    protected ClientChatReceivedEvent(Component message) {
        this.message = message;
    }

    public Component getMessage() { return message; }

    public static class System extends ClientChatReceivedEvent {
        public System(Component message) {
            super(message);
        }
    }
}
