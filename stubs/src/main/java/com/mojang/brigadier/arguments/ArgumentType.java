// Stand-in for Brigadier's ArgumentType (not Brigadier): parses one space-separated word of a command line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;

    // host-internal: the leading characters of the word that match the class, as Brigadier's reader reads them.
    static String read(String word, String charClass) {
        return word.split("[^" + charClass + "]", 2)[0];
    }

    static CommandSyntaxException trailingData() {
        return new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
    }
}
