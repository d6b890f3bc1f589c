// Stand-in for Minecraft 1.20.1's EntityRendererProvider (not the game): builds a renderer from its context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);

    class Context {
        /** host-internal */
        public Context() {
        }

        /** bakeLayer: a fresh part tree of a known layer. */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            return ModelLayers.bake(layer);
        }
    }
}
