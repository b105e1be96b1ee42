/* Stand-in for Brigadier's CommandDispatcher: holds the registered tree, parses a typed line against it and runs its command. */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** Whether a root command of this name is registered. */
    public boolean hasRoot(String name) {
        return roots.stream().anyMatch(r -> ((LiteralArgumentBuilder<S>) r).getLiteral().equals(name));
    }

    /**
     * Walks the tree word by word. A node whose requirement fails is not there; an argument that does not
     * read, a word that matches no node, or a line that ends where no command is, is an error, and the
     * command is not run.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandContext<S> context = new CommandContext<>(source);
        List<ArgumentBuilder<S, ?>> children = roots;
        Command<S> command = null;
        boolean root = true;
        while (root || reader.canRead()) {
            if (!root) {
                if (reader.peek() != ' ') throw reader.error("Expected whitespace to end one argument, but found trailing data");
                reader.skip();
            }
            int start = reader.getCursor();
            ArgumentBuilder<S, ?> found = null;
            for (ArgumentBuilder<S, ?> child : children) {
                if (!child.getRequirement().test(source)) continue;
                reader.setCursor(start);
                if (child.parse(reader, context)) {
                    found = child;
                    break;
                }
            }
            if (found == null) {
                reader.setCursor(start);
                throw reader.error(root ? "Unknown or incomplete command" : "Incorrect argument for command");
            }
            command = found.getCommand();
            children = found.getArguments();
            root = false;
        }
        if (command == null) throw reader.error("Unknown or incomplete command");
        return command.run(context);
    }
}
