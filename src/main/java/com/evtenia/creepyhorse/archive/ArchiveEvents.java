/*
 * Forwards player events on the server to HouseArchiveScenario. Right-clicking or hitting an item
 * frame may take a tape from it. Changing dimension, dying or logging out detaches the player as a
 * viewer. Players that are not ServerPlayer instances fail every check and are ignored.
 */
package com.evtenia.creepyhorse.archive;

import com.evtenia.creepyhorse.scenario.HouseArchiveScenario;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "creepyhorse")
public final class ArchiveEvents {

    private ArchiveEvents() {
    }

    @SubscribeEvent
    public static void takeTape(PlayerInteractEvent.EntityInteract event) {
        // The event is cancelled only when the scenario reports that it took the tape, so any
        // other item frame keeps its normal interaction.
        if (event.getEntity() instanceof ServerPlayer player
                && event.getTarget() instanceof ItemFrame frame
                && HouseArchiveScenario.takeTape(player, frame)) {
            // Reporting CONSUME lets the cancelled interaction still count as handled instead of
            // falling through.
            event.setCancellationResult(InteractionResult.CONSUME);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void hitTape(AttackEntityEvent event) {
        if (event.getEntity() instanceof ServerPlayer player
                && event.getTarget() instanceof ItemFrame frame
                && HouseArchiveScenario.takeTape(player, frame)) {
            // Cancelling stops the normal attack on the frame from going ahead once the tape has
            // been taken.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            HouseArchiveScenario.detachViewer(player, true);
        }
    }

    /**
     * Lowest priority lets every other listener run first. A cancelled event is not delivered to
     * this handler by default, so the viewer is detached only on a death that stands.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            HouseArchiveScenario.detachViewer(player, true);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Passes false here, while the dimension-change and death handlers pass true.
            HouseArchiveScenario.detachViewer(player, false);
        }
    }
}
