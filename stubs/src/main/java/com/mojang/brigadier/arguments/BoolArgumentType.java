// Stand-in for Brigadier's BoolArgumentType (not Brigadier): true or false.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public class BoolArgumentType implements ArgumentType<Boolean> {
    private BoolArgumentType() {
    }

    public static BoolArgumentType bool() {
        return new BoolArgumentType();
    }

    public static boolean getBool(CommandContext<?> context, String name) {
        return context.getArgument(name, Boolean.class);
    }

    @Override
    public Boolean parse(String word) throws CommandSyntaxException {
        String value = ArgumentType.unquotedPrefix(word);
        if (value.isEmpty()) throw new CommandSyntaxException("Expected bool");
        boolean result;
        if (value.equals("true")) result = true;
        else if (value.equals("false")) result = false;
        else throw new CommandSyntaxException("Invalid bool, expected true or false but found '" + value + "'");
        if (value.length() < word.length()) throw ArgumentType.trailingData();
        return result;
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        String remaining = builder.getRemaining().toLowerCase(Locale.ROOT);
        if ("true".startsWith(remaining)) builder.suggest("true");
        if ("false".startsWith(remaining)) builder.suggest("false");
        return builder.buildFuture();
    }
}
