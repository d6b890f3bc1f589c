/*
 * Declares the horse's entity type in a deferred register under the creepyhorse namespace;
 * register attaches that register to the mod bus.
 */
package com.evtenia.creepyhorse.registry;

import com.evtenia.creepyhorse.entity.CreepyHorseEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    private static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "creepyhorse");

    /**
     * A creature-category type, 1.4 by 1.6 blocks, built with the entity's constructor; get()
     * works only once registration has run.
     */
    public static final RegistryObject<EntityType<CreepyHorseEntity>> CREEPY_HORSE = ENTITY_TYPES.register("creepy_horse",
            () -> EntityType.Builder.m_20704_(CreepyHorseEntity::new, MobCategory.CREATURE)
                    .m_20699_(1.4F, 1.6F)
                    .m_20712_("creepy_horse"));

    private ModEntities() {
    }

    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
    }
}
