// Stand-in for Brigadier's Suggestion (not Brigadier): one completion for the last word of a command line.
package com.mojang.brigadier.suggestion;

public class Suggestion {
    private final String text;

    public Suggestion(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
