// Stand-in for Minecraft 1.20.1's GuiGraphics (not the game): records every draw as a readable entry.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    /** host-internal: one recorded draw. */
    public interface Entry {
    }

    public record Fill(int x1, int y1, int x2, int y2, int color) implements Entry {
        @Override
        public String toString() {
            return "fill " + x1 + "," + y1 + " to " + x2 + "," + y2 + " #" + String.format("%08X", color);
        }
    }

    public record Text(String text, int x, int y, int color, boolean centered) implements Entry {
        @Override
        public String toString() {
            return (centered ? "centered text \"" : "text \"") + text + "\" at " + x + "," + y + " #" + String.format("%08X", color);
        }
    }

    public record Blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                       int uWidth, int vHeight, int textureWidth, int textureHeight) implements Entry {
    }

    /** host-internal: every draw, in order. */
    public final List<Entry> entries = new ArrayList<>();
    private final int width;
    private final int height;

    /** host-internal */
    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int m_280182_() {
        return width;
    }

    public int m_280206_() {
        return height;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        entries.add(new Fill(x1, y1, x2, y2, color));
    }

    public void m_280653_(Font font, Component component, int x, int y, int color) {
        // The game draws this with a shadow, left of x by half the text width; here x is stored.
        entries.add(new Text(component.getString(), x, y, color, true));
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        entries.add(new Text(text, x, y, color, false));
        // Each character counts as 6 pixels here, whereas the game's font measures glyphs, so i or
        // l are narrower.
        return x + text.length() * 6 + (dropShadow ? 1 : 0);
    }

    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int textureWidth, int textureHeight) {
        entries.add(new Blit(texture, x, y, width, height, u, v, uWidth, vHeight, textureWidth, textureHeight));
    }

    /** host-internal: the texts drawn, in order. */
    public List<String> texts() {
        return entries.stream().filter(e -> e instanceof Text).map(e -> ((Text) e).text()).toList();
    }
}
