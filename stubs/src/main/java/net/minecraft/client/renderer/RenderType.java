// Stand-in for Minecraft 1.20.1's RenderType (not the game): a render type by its texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(ResourceLocation texture) {
    /** entityCutoutNoCull: equal for equal textures. */
    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType(texture);
    }
}
