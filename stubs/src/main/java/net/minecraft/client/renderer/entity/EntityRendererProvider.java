// Stand-in for Minecraft 1.20.1's EntityRendererProvider (not the game): builds a renderer from its context.
package net.minecraft.client.renderer.entity;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);

    class Context {
        // bakeLayer: the horse is the only layer the mod bakes: a "body" holding a one-cube "saddle".
        public ModelPart m_174023_(ModelLayerLocation layer) {
            ModelPart saddle = new ModelPart(List.of(new ModelPart.Cube(26, 0, -5.0F, -8.0F, -9.0F, 10, 9, 9, 64, 64)), Map.of());
            ModelPart body = new ModelPart(List.of(), Map.of("saddle", saddle));
            body.y = 11.0F;
            body.z = 5.0F;
            return new ModelPart(List.of(), Map.of("body", body));
        }
    }
}
