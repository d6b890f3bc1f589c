// Stand-in for Brigadier's ParseResults (not Brigadier): how far a command line walked down the tree, and why it stopped.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.List;
import java.util.Map;

// nodes.get(i) matched words[i]; error is the argument error of the word where the walk stopped, if any.
public record ParseResults<S>(S source, String[] words, List<CommandNode<S>> nodes, Map<String, Object> arguments,
                              CommandSyntaxException error) {
}
