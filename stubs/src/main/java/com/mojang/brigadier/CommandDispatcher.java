// Stand-in for Brigadier's CommandDispatcher (not Brigadier): registers command trees, parses, runs and completes command lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    // The texts the game shows for these errors.
    private static final String UNKNOWN_COMMAND = "Unknown or incomplete command, see below for error";
    private static final String UNKNOWN_ARGUMENT = "Incorrect argument for command";

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> build = command.build();
        root.addChild(build);
        return build;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        List<CommandNode<S>> nodes = parse.nodes();
        if (nodes.size() < parse.words().length) {
            if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
            throw new CommandSyntaxException(nodes.isEmpty() ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT);
        }
        Command<S> command = nodes.get(nodes.size() - 1).getCommand();
        if (command == null) throw new CommandSyntaxException(UNKNOWN_COMMAND);
        return command.run(new CommandContext<>(parse.source(), arguments(parse, nodes.size())));
    }

    /**
     * Splits the line on single spaces and walks the tree: a word equal to a literal child takes that
     * child, otherwise each argument child tries to parse it. Nodes the source may not use are skipped.
     */
    public ParseResults<S> parse(String command, S source) {
        String[] words = command.split(" ", -1);
        List<CommandNode<S>> nodes = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        CommandNode<S> node = root;
        for (String word : words) {
            errors.clear();
            CommandNode<S> next = null;
            Object value = null;
            if (!word.isEmpty()) {
                CommandNode<S> literal = node.getChild(word);
                if (literal instanceof LiteralCommandNode) {
                    if (literal.canUse(source)) next = literal;
                } else {
                    for (CommandNode<S> child : node.getChildren()) {
                        if (!(child instanceof ArgumentCommandNode<S, ?> argument) || !child.canUse(source)) continue;
                        try {
                            value = argument.getType().parse(word);
                            next = child;
                            errors.clear();
                            break;
                        } catch (CommandSyntaxException e) {
                            errors.put(child, e);
                        }
                    }
                }
            }
            if (next == null) break;
            nodes.add(next);
            values.add(value);
            node = next;
        }
        return new ParseResults<>(source, words, nodes, values, errors);
    }

    /**
     * Completions for the last (possibly empty) word: the usable children of the node the words before
     * it reached, literals by prefix, arguments through their `suggests` provider or their type.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String[] words = parse.words();
        int before = words.length - 1;
        if (parse.nodes().size() < before) return Suggestions.empty();
        CommandNode<S> parent = before == 0 ? root : parse.nodes().get(before - 1);
        String input = String.join(" ", words);
        int start = input.length() - words[before].length();
        CommandContext<S> context = new CommandContext<>(parse.source(), arguments(parse, before));
        List<Suggestions> all = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(parse.source())) continue;
            SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
            try {
                if (child instanceof LiteralCommandNode) {
                    if (child.getName().toLowerCase(Locale.ROOT)
                            .startsWith(builder.getRemaining().toLowerCase(Locale.ROOT)))
                        builder.suggest(child.getName());
                    all.add(builder.build());
                } else if (child instanceof ArgumentCommandNode<S, ?> argument) {
                    all.add(argument.getCustomSuggestions() != null
                            ? argument.getCustomSuggestions().getSuggestions(context, builder).join()
                            : argument.getType().listSuggestions(context, builder).join());
                }
            } catch (CommandSyntaxException e) {
                // Brigadier offers nothing from a provider that fails.
            }
        }
        return CompletableFuture.completedFuture(Suggestions.merge(all));
    }

    private Map<String, Object> arguments(ParseResults<S> parse, int count) {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < count; i++) {
            Object value = parse.values().get(i);
            if (value != null) arguments.put(parse.nodes().get(i).getName(), value);
        }
        return arguments;
    }
}
