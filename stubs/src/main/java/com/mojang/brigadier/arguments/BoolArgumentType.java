// Stand-in for Brigadier's BoolArgumentType (not Brigadier): true or false.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class BoolArgumentType implements ArgumentType<Boolean> {
    public static BoolArgumentType bool() {
        return new BoolArgumentType();
    }

    public static boolean getBool(CommandContext<?> context, String name) {
        return context.getArgument(name, Boolean.class);
    }

    @Override
    public Boolean parse(String word) throws CommandSyntaxException {
        // Unlike Brigadier, which also reads a quoted string here, a word in quotes gives
        // "Expected bool".
        String value = ArgumentType.read(word, "0-9A-Za-z_.+-");
        if (value.isEmpty()) throw new CommandSyntaxException("Expected bool");
        if (!value.equals("true") && !value.equals("false"))
            throw new CommandSyntaxException("Invalid bool, expected true or false but found '" + value + "'");
        if (value.length() < word.length()) throw ArgumentType.trailingData();
        return value.equals("true");
    }
}
