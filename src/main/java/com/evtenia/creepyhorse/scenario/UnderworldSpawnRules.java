/*
 * Cancels server-side joins of monster-category entities from the minecraft namespace into the
 * underworld, so monsters from other namespaces and every entity outside the monster category
 * still spawn there.
 */
package com.evtenia.creepyhorse.scenario;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "creepyhorse")
public final class UnderworldSpawnRules {
    private UnderworldSpawnRules() {}

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Client-side joins and joins to any other dimension return at once, so only the server's
        // underworld is filtered.
        if (event.getLevel().f_46443_ || event.getLevel().m_46472_() != CreepyHorseScenario.UNDERWORLD) return;
        EntityType<?> type = event.getEntity().m_6095_();
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
        // Vanilla monsters are kept out of the underworld.
        if (type.m_20674_() == MobCategory.MONSTER && key != null && key.m_135827_().equals("minecraft")) {
            event.setCanceled(true);
        }
    }
}
