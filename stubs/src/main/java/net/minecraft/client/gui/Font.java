// Stand-in for Minecraft 1.20.1's Font (not the game): text measured as 6 pixels a character, 9 high.
package net.minecraft.client.gui;

public class Font {
    /** host-internal: the height of a line. */
    public final int lineHeight = 9;

    /** host-internal: the width of a text in pixels. */
    public int width(String text) {
        return text.length() * 6;
    }
}
