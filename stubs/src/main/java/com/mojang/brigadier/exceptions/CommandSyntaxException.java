// Stand-in for Brigadier's CommandSyntaxException (not Brigadier): a command line that does not parse, with its text.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message, null, false, false);
    }
}
