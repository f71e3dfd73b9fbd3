// Stand-in for Brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S>> roots = new ArrayList<>();

    public void register(ArgumentBuilder<S> command) {
        roots.add(command);
    }

    /**
     * Follows the first child that matches, with no backtracking; Brigadier instead parses every
     * candidate child and keeps the best parse.
     */
    public int execute(String line, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S>> candidates = roots;
        String rest = line;
        while (true) {
            ArgumentBuilder<S> reached = null;
            String taken = null;
            for (ArgumentBuilder<S> node : candidates) {
                taken = node.type == null ? rest.split(" ", 2)[0] : node.type.parse(rest);
                if ((node.type == null ? taken.equals(node.name) : !taken.isEmpty()) && node.requirement.test(source)) {
                    reached = node;
                    break;
                }
            }
            if (reached == null)
                break;
            if (reached.type != null)
                arguments.put(reached.name, taken);
            rest = rest.substring(taken.length());
            if (rest.isEmpty()) {
                if (reached.command == null)
                    break;
                return reached.command.applyAsInt(new CommandContext<>(source, arguments));
            }
            rest = rest.substring(1);
            candidates = reached.children;
        }
        throw new CommandSyntaxException("Unknown or incomplete command: " + line);
    }
}
