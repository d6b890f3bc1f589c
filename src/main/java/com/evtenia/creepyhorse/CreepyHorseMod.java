/*
 * Sets the mod up in its constructor: the block, scenario, entity and sound registers join the mod
 * event bus, the horse's attributes are supplied when the bus asks for them, the network messages
 * are registered and the client config spec is attached. Deferred registers must be attached here,
 * before the bus fires its registry events.
 */
package com.evtenia.creepyhorse;

import com.evtenia.creepyhorse.config.CreepyHorseClientConfig;
import com.evtenia.creepyhorse.entity.CreepyHorseEntity;
import com.evtenia.creepyhorse.network.CreepyHorseNetwork;
import com.evtenia.creepyhorse.registry.FinaleBlocks;
import com.evtenia.creepyhorse.registry.ModEntities;
import com.evtenia.creepyhorse.registry.ModSounds;
import com.evtenia.creepyhorse.scenario.HouseArchiveScenario;

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("creepyhorse")
public final class CreepyHorseMod {
    public CreepyHorseMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        FinaleBlocks.register(bus);
        HouseArchiveScenario.register(bus);
        ModEntities.register(bus);
        ModSounds.register(bus);
        bus.addListener(CreepyHorseMod::onAttributes);
        CreepyHorseNetwork.init();
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, CreepyHorseClientConfig.SPEC);
    }

    private static void onAttributes(EntityAttributeCreationEvent event) {
        // Gives the registered horse type the attribute set built from createAttributes.
        event.put(ModEntities.CREEPY_HORSE.get(), CreepyHorseEntity.createAttributes().m_22265_());
    }
}
