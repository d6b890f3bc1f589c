// Stand-in for Minecraft 1.20.1's ModelLayerLocation (not the game): names one layer of an entity model.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public record ModelLayerLocation(ResourceLocation model, String layer) {
}
