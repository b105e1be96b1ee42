/* Stand-in for NeoForge's IPayloadContext: the player a payload came from, and the main thread to run work on. */
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    CompletableFuture<Void> enqueueWork(Runnable task);

    Player player();
}
