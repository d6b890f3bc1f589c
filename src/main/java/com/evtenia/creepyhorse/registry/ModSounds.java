/*
 * Declares two sound events in a deferred register for the creepyhorse namespace, each at the same
 * location as its registered name; register attaches them to the mod bus.
 */
package com.evtenia.creepyhorse.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {
    private static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "creepyhorse");

    /**
     * Each value can be read only after registration has run.
     */
    public static final RegistryObject<SoundEvent> HORSE_APPEAR = SOUNDS.register("horse_appear",
            () -> SoundEvent.m_262824_(new ResourceLocation("creepyhorse", "horse_appear")));
    public static final RegistryObject<SoundEvent> EXPLODE = SOUNDS.register("explode",
            () -> SoundEvent.m_262824_(new ResourceLocation("creepyhorse", "explode")));

    private ModSounds() {
    }

    public static void register(IEventBus eventBus) {
        SOUNDS.register(eventBus);
    }
}
