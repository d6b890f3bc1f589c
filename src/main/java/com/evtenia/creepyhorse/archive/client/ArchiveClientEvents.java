/*
 * Listens on the client event bus for the local player logging out, then clears archive playback
 * state so no dismissal or open playback screen carries into the next session.
 */
package com.evtenia.creepyhorse.archive.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "creepyhorse", value = Dist.CLIENT)
public final class ArchiveClientEvents {
    private ArchiveClientEvents() {
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        ArchivePlaybackScreen.resetSession();
    }
}
