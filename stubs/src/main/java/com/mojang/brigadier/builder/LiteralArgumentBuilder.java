// Stand-in for Brigadier's LiteralArgumentBuilder (not Brigadier): builds a literal node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.CommandNode;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    private LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    public CommandNode<S> build() {
        // The node keeps no redirect or fork, unlike Brigadier's nodes.
        return new CommandNode<>(literal, null, null, command, requirement, arguments);
    }
}
