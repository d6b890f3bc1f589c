// Stand-in for Brigadier's ArgumentType (not Brigadier): parses one space-separated word of a command line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

public interface ArgumentType<T> {
    /** The stand-in parses a whole word (Brigadier reads from a StringReader). */
    T parse(String word) throws CommandSyntaxException;

    default <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        return Suggestions.empty();
    }

    /** host-internal: the leading characters Brigadier reads as an unquoted string. */
    static String unquotedPrefix(String word) {
        int end = 0;
        while (end < word.length() && isAllowedInUnquotedString(word.charAt(end))) end++;
        return word.substring(0, end);
    }

    /** host-internal. */
    static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
                || c == '_' || c == '-' || c == '.' || c == '+';
    }

    /** host-internal: text left after the value in the same word. */
    static CommandSyntaxException trailingData() {
        return new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
    }
}
