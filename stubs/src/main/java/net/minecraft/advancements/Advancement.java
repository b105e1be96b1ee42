/* Stand-in for Minecraft's Advancement: only its display. */
package net.minecraft.advancements;

import java.util.Optional;

public record Advancement(Optional<DisplayInfo> display) {
}
