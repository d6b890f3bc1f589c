// Stand-in for Minecraft 1.20.1's TextureManager (not the game): records which textures are released.
package net.minecraft.client.renderer.texture;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    /** host-internal: every release, in order. */
    public final List<ResourceLocation> released = new ArrayList<>();

    public void m_118513_(ResourceLocation texture) {
        released.add(texture);
    }
}
