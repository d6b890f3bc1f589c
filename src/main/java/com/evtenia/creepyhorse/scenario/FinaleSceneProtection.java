/*
 * Forge event handlers keep the finale herd untouchable and the chamber entrance intact. Four
 * highest-priority handlers cancel player attacks, attack events, damage and knockback aimed at
 * any HERD_TAG horse. The join handler reapplies invulnerability when such a horse enters a server
 * level. The level tick handler periodically asks FinaleChamberScenario to restore missing
 * entrance-wall blocks.
 */
package com.evtenia.creepyhorse.scenario;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "creepyhorse")
public final class FinaleSceneProtection {
    private FinaleSceneProtection() {}

    /**
     * HIGHEST priority lets the cancellation happen before handlers at normal priority act on the
     * event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerAttack(AttackEntityEvent event) {
        if (FinaleChamberScenario.isProtectedHerd(event.getTarget())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAttack(LivingAttackEvent event) {
        if (FinaleChamberScenario.isProtectedHerd(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onHurt(LivingHurtEvent event) {
        if (FinaleChamberScenario.isProtectedHerd(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onKnockback(LivingKnockBackEvent event) {
        if (FinaleChamberScenario.isProtectedHerd(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // Server side only; invulnerability is set again each time a tagged horse joins a level,
        // for example after its chunk reloads.
        if (!event.getLevel().f_46443_ && FinaleChamberScenario.isProtectedHerd(event.getEntity())) {
            event.getEntity().m_20331_(true);
        }
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) {
            return;
        }
        // Runs only in the underworld, in the end phase, once every 20 game ticks; the repair
        // returns at once for scenes already at the current wall version.
        if (level.m_46472_() == CreepyHorseScenario.UNDERWORLD && level.m_46467_() % 20L == 0L) {
            FinaleChamberScenario.repairExistingEntrance(level, CreepyHorseData.get(level));
        }
    }
}
