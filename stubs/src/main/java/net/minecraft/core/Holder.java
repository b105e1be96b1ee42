/* Stand-in for Minecraft's Holder: a registered value, known by its id. */
package net.minecraft.core;

public final class Holder<T> {
    private final String name;

    public Holder(String name) {
        this.name = name;
    }

    public String getRegisteredName() { return name; }
}
