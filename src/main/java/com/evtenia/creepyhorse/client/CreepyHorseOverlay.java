/*
 * Holds one client-side text overlay in static fields: show replaces it, the client tick counts it
 * down, and the GUI render draws it while time remains. Logging out clears both the overlay and
 * the received settings, so nothing carries over to the next world or server.
 */
package com.evtenia.creepyhorse.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** The text overlay that the server sends: a top and a bottom line shown for a number of ticks. */
@Mod.EventBusSubscriber(modid = "creepyhorse", value = Dist.CLIENT)
public final class CreepyHorseOverlay {
    private static String top = "";
    private static String bottom = "";
    private static boolean topRed;
    /**
     * Ticks left to show; at 0 the overlay is hidden.
     */
    private static int remaining;

    private CreepyHorseOverlay() {
    }

    public static void show(String topLine, String bottomLine, int ticks, boolean red) {
        top = topLine;
        bottom = bottomLine;
        topRed = red;
        // Negative counts clamp to 0 and hide the overlay at once; 40 keeps it up for 40 client
        // ticks.
        remaining = Math.max(0, ticks);
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // Counts only in the END phase, because each client tick fires both phases.
        if (event.phase == TickEvent.Phase.END && remaining > 0) remaining--;
    }

    @SubscribeEvent
    public static void render(RenderGuiEvent.Post event) {
        if (remaining <= 0) return;
        GuiGraphics graphics = event.getGuiGraphics();
        int center = graphics.m_280182_() / 2;
        // The top line sits 30 pixels above the middle, red when topRed is set and opaque white
        // otherwise; the bottom line is always white, 60 pixels above the bottom edge.
        graphics.m_280653_(Minecraft.m_91087_().f_91062_, Component.m_237113_(top), center,
                graphics.m_280206_() / 2 - 30, topRed ? 0xFFE01010 : 0xFFFFFFFF);
        graphics.m_280653_(Minecraft.m_91087_().f_91062_, Component.m_237113_(bottom), center,
                graphics.m_280206_() - 60, 0xFFFFFFFF);
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        CreepyHorseClientSettings.reset();
        show("", "", 0, false);
    }
}
