// Stand-in for Brigadier's CommandDispatcher (not Brigadier): registers command trees, parses, runs and completes command lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, null, source -> true, new LinkedHashMap<>());

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        // put replaces an earlier tree of the same literal name outright, whereas Brigadier merges
        // the new node's command and children into the existing node.
        root.children().put(node.name(), node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        ParseResults<S> parse = parse(input, source);
        List<CommandNode<S>> nodes = parse.nodes();
        if (nodes.size() < parse.words().length) {
            if (parse.error() != null) throw parse.error();
            throw new CommandSyntaxException(nodes.isEmpty() ? "Unknown or incomplete command, see below for error"
                    : "Incorrect argument for command");
        }
        Command<S> command = nodes.get(nodes.size() - 1).command();
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command, see below for error");
        return command.run(new CommandContext<>(source, parse.arguments()));
    }

    // Splits on single spaces; a word equal to a literal child takes it, else the first argument child that parses it.
    public ParseResults<S> parse(String command, S source) {
        // Words are cut before any argument type sees them, so each argument gets exactly one
        // word. In Brigadier a type reads from the input itself and may take quoted text or the
        // rest of the line.
        String[] words = command.split(" ", -1);
        List<CommandNode<S>> nodes = new ArrayList<>();
        Map<String, Object> arguments = new HashMap<>();
        CommandSyntaxException error = null;
        CommandNode<S> node = root;
        for (String word : words) {
            if (word.isEmpty()) break;
            error = null;
            CommandNode<S> next = node.children().get(word);
            if (next == null || next.type() != null) {
                next = null;
                for (CommandNode<S> child : node.children().values()) {
                    if (child.type() == null || !child.requirement().test(source)) continue;
                    try {
                        arguments.put(child.name(), child.type().parse(word));
                        next = child;
                        break;
                    } catch (CommandSyntaxException e) {
                        error = e;
                    }
                }
            }
            if (next == null || !next.requirement().test(source)) break;
            nodes.add(next);
            node = next;
        }
        return new ParseResults<>(source, words, nodes, arguments, error);
    }

    // Completions for the last word from the usable children of the node the words before it reached.
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String[] words = parse.words();
        int last = words.length - 1;
        String input = String.join(" ", words);
        SuggestionsBuilder builder = new SuggestionsBuilder(input, input.length() - words[last].length());
        if (parse.nodes().size() < last) return builder.buildFuture();
        CommandNode<S> parent = last == 0 ? root : parse.nodes().get(last - 1);
        CommandContext<S> context = new CommandContext<>(parse.source(), parse.arguments());
        for (CommandNode<S> child : parent.children().values()) {
            if (!child.requirement().test(parse.source())) continue;
            if (child.type() == null) {
                if (child.name().toLowerCase(Locale.ROOT).startsWith(builder.getRemaining().toLowerCase(Locale.ROOT)))
                    builder.suggest(child.name());
            } else if (child.suggestions() != null) {
                child.suggestions().getSuggestions(context, builder).join().getList()
                        .forEach(suggestion -> builder.suggest(suggestion.getText()));
            }
        }
        return builder.buildFuture();
    }
}
