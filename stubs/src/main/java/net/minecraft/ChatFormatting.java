/* Stand-in for Minecraft's ChatFormatting: the colours and styles the mod names. */
package net.minecraft;

public enum ChatFormatting {
    AQUA,
    GOLD,
    GRAY,
    GREEN,
    RED,
    BOLD
}
