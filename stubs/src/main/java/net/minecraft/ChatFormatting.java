// Stand-in for Minecraft 1.20.1's ChatFormatting (not the game): the text colours and styles the mod uses.
package net.minecraft;

public enum ChatFormatting {
    WHITE, DARK_RED, OBFUSCATED
}
