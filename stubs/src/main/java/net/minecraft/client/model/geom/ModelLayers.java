// Stand-in for Minecraft 1.20.1's ModelLayers (not the game): the model layers the mod bakes, and their shapes.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class ModelLayers {
    /** The horse. */
    public static final ModelLayerLocation f_171186_ = new ModelLayerLocation(new ResourceLocation("minecraft", "horse"), "main");

    private ModelLayers() {
    }

    /**
     * host-internal: a fresh part tree for a layer. The horse is a root with a "body" child
     * that holds a "saddle" child of one cube; no other layer is known.
     */
    public static ModelPart bake(ModelLayerLocation layer) {
        if (layer.equals(f_171186_)) {
            ModelPart saddle = new ModelPart(List.of(new ModelPart.Cube(26, 0, -5.0F, -8.0F, -9.0F, 10, 9, 9, 64, 64)), Map.of());
            ModelPart body = new ModelPart(List.of(), Map.of("saddle", saddle));
            body.y = 11.0F;
            body.z = 5.0F;
            return new ModelPart(List.of(), Map.of("body", body));
        }
        throw new IllegalArgumentException("No model for layer " + layer);
    }
}
