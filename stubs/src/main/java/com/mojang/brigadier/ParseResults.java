// Stand-in for Brigadier's ParseResults (not Brigadier): how far a command line walked down the tree, and why it stopped.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.List;
import java.util.Map;

public class ParseResults<S> {
    private final S source;
    private final String[] words;
    private final List<CommandNode<S>> nodes;
    private final List<Object> values;
    private final Map<CommandNode<S>, CommandSyntaxException> exceptions;

    /**
     * host-internal: nodes.get(i) matched words[i]; values.get(i) is its parsed argument (null for a
     * literal); exceptions are the argument errors of the word where the walk stopped.
     */
    ParseResults(S source, String[] words, List<CommandNode<S>> nodes, List<Object> values,
                 Map<CommandNode<S>, CommandSyntaxException> exceptions) {
        this.source = source;
        this.words = words;
        this.nodes = List.copyOf(nodes);
        this.values = values;
        this.exceptions = Map.copyOf(exceptions);
    }

    public Map<CommandNode<S>, CommandSyntaxException> getExceptions() {
        return exceptions;
    }

    /** host-internal. */
    S source() {
        return source;
    }

    /** host-internal. */
    String[] words() {
        return words;
    }

    /** host-internal. */
    List<CommandNode<S>> nodes() {
        return nodes;
    }

    /** host-internal. */
    List<Object> values() {
        return values;
    }
}
