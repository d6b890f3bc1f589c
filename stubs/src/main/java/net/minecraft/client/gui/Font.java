// Stand-in for Minecraft 1.20.1's Font (not the game): text is measured as 6 pixels a character by GuiGraphics.
package net.minecraft.client.gui;

public class Font {
}
