// Stand-in for Forge 47's EntityRenderersEvent (not Forge): mod-bus events for entity renderers.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

public class EntityRenderersEvent extends Event {
    /** Mods name the renderer for each of their entity types. */
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final List<Registration<?>> registrations = new ArrayList<>();

        /** host-internal */
        public RegisterRenderers() {
        }

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type,
                EntityRendererProvider<T> provider) {
            registrations.add(new Registration<>(type, provider));
        }

        /** host-internal: what the mods registered, in order, for the host to hand to the client. */
        public List<Registration<?>> getRegistrations() {
            return Collections.unmodifiableList(registrations);
        }
    }

    /** host-internal: one entity type and its renderer provider. */
    public record Registration<T extends Entity>(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
    }
}
