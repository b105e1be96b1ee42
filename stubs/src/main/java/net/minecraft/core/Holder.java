/* Stand-in for Minecraft's Holder: a registered value with its id. */
package net.minecraft.core;

public final class Holder<T> {
    private final String name;
    private final T value;

    public Holder(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public T value() { return value; }
    public String getRegisteredName() { return name; }
}
