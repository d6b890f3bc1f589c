// Stand-in for Brigadier's CommandNode (not Brigadier): a literal word (no type) or a typed argument, with its children.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Map;
import java.util.function.Predicate;

public record CommandNode<S>(String name, ArgumentType<?> type, SuggestionProvider<S> suggestions, Command<S> command,
                             Predicate<S> requirement, Map<String, CommandNode<S>> children) {
}
