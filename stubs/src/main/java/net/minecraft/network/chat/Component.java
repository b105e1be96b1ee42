/* Stand-in for Minecraft's Component: a chat text. Styles are accepted; the text stays plain. */
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) { return new Component(text); }

    public Component withStyle(ChatFormatting... formats) { return this; }

    public String getString() { return text; }

    @Override
    public String toString() { return text; }
}
