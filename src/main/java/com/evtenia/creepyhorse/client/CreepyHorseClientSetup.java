/*
 * Client-only mod-bus setup that attaches the horse renderer to its entity type and registers the
 * underworld's special effects.
 */
package com.evtenia.creepyhorse.client;

import com.evtenia.creepyhorse.client.renderer.CreepyHorseRenderer;
import com.evtenia.creepyhorse.registry.ModEntities;
import com.evtenia.creepyhorse.scenario.CreepyHorseScenario;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "creepyhorse", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class CreepyHorseClientSetup {
    private CreepyHorseClientSetup() {
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The renderer constructor serves as the factory and receives the renderer context when
        // renderers are built.
        event.registerEntityRenderer(ModEntities.CREEPY_HORSE.get(), CreepyHorseRenderer::new);
    }

    /** The underworld's dimension type names its effects after the dimension. */
    @SubscribeEvent
    public static void registerEffects(RegisterDimensionSpecialEffectsEvent event) {
        // The location comes from the same key the scenario uses for the dimension, so the two
        // cannot drift apart.
        event.register(CreepyHorseScenario.UNDERWORLD.m_135782_(), new UnderworldEffects());
    }
}
