// Stand-in for Minecraft 1.20.1's GuiGraphics (not the game): records every draw as a readable entry.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    /** host-internal: one recorded draw. */
    public sealed interface Entry permits Fill, Text, Blit {
    }

    /** host-internal: a filled rectangle from (x1, y1) to (x2, y2), colour as 0xAARRGGBB. */
    public record Fill(int x1, int y1, int x2, int y2, int color) implements Entry {
        @Override
        public String toString() {
            return "fill " + x1 + "," + y1 + " to " + x2 + "," + y2 + " #" + String.format("%08X", color);
        }
    }

    /** host-internal: a text at (x, y); when centred, x is the centre and left is where it starts. */
    public record Text(String text, int x, int y, int color, boolean centered, int left) implements Entry {
        @Override
        public String toString() {
            return (centered ? "centered text \"" : "text \"") + text + "\" at " + x + "," + y + " #" + String.format("%08X", color);
        }
    }

    /** host-internal: a textured rectangle and the region of the texture drawn into it. */
    public record Blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                       int uWidth, int vHeight, int textureWidth, int textureHeight) implements Entry {
        @Override
        public String toString() {
            return "blit " + texture + " at " + x + "," + y + " size " + width + "x" + height
                    + " from " + u + "," + v + " size " + uWidth + "x" + vHeight + " of " + textureWidth + "x" + textureHeight;
        }
    }

    /** host-internal: every draw, in order. */
    public final List<Entry> entries = new ArrayList<>();
    private final int width;
    private final int height;

    /** host-internal: a screen of the given size in GUI pixels. */
    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** guiWidth */
    public int m_280182_() {
        return width;
    }

    /** guiHeight */
    public int m_280206_() {
        return height;
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        entries.add(new Fill(x1, y1, x2, y2, color));
    }

    /** drawCenteredString */
    public void m_280653_(Font font, Component component, int x, int y, int color) {
        String text = component.getString();
        entries.add(new Text(text, x, y, color, true, x - font.width(text) / 2));
    }

    /** drawString: returns where the text ends. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        entries.add(new Text(text, x, y, color, false, x));
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    /** blit */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int textureWidth, int textureHeight) {
        entries.add(new Blit(texture, x, y, width, height, u, v, uWidth, vHeight, textureWidth, textureHeight));
    }

    /** host-internal: the texts drawn, in order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Entry entry : entries) if (entry instanceof Text text) texts.add(text.text());
        return texts;
    }
}
