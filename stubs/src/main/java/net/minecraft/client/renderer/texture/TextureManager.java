// Stand-in for Minecraft 1.20.1's TextureManager (not the game): there are no textures to release.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    public void m_118513_(ResourceLocation texture) {
    }
}
