// Stand-in for Brigadier's IntegerArgumentType (not Brigadier): a whole number within bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum;
    private final int maximum;

    private IntegerArgumentType(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, int.class);
    }

    @Override
    public Integer parse(String word) throws CommandSyntaxException {
        String number = ArgumentType.read(word, "0-9.-");
        if (number.isEmpty()) throw new CommandSyntaxException("Expected integer");
        int value;
        try {
            value = Integer.parseInt(number);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid integer '" + number + "'");
        }
        if (value < minimum)
            throw new CommandSyntaxException("Integer must not be less than " + minimum + ", found " + value);
        if (value > maximum)
            throw new CommandSyntaxException("Integer must not be more than " + maximum + ", found " + value);
        // Here the word's trailing data is rejected inside parse, whereas in Brigadier the
        // dispatcher rejects it after the argument has parsed.
        if (number.length() < word.length()) throw ArgumentType.trailingData();
        return value;
    }
}
