// Stand-in for Brigadier's StringArgumentType (not Brigadier): a single word of [0-9A-Za-z_-.+].
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String word) throws CommandSyntaxException {
        String value = ArgumentType.read(word, "0-9A-Za-z_.+-");
        // Trailing data is rejected inside parse, unlike Brigadier, where the dispatcher checks
        // it.
        if (value.length() < word.length()) throw ArgumentType.trailingData();
        return value;
    }
}
