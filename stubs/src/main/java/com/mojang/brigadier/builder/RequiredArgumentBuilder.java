/* Stand-in for Brigadier's RequiredArgumentBuilder: a node read by its argument type. */
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    private RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) { return new RequiredArgumentBuilder<>(name, type); }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis() { return this; }

    /**
     * Brigadier's builder never parses; its built node reads the value, and its dispatcher checks
     * for the separating space.
     */
    @Override
    public boolean parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        T value = type.parse(reader);
        if (reader.canRead() && reader.peek() != ' ') throw reader.error("Expected whitespace to end one argument, but found trailing data");
        context.putArgument(name, value);
        return true;
    }
}
