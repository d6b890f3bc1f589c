/*
 * Lays a fading tinted rectangle over the whole GUI after flash is called. flashRemaining is
 * shared static state: flash sets it, the end of each client tick counts it down, and each GUI
 * render draws it with an alpha that shrinks as the count falls.
 */
package com.evtenia.creepyhorse.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "creepyhorse", value = Dist.CLIENT)
public final class FinaleScreenEffects {
    private static int flashRemaining;

    private FinaleScreenEffects() {
    }

    public static void reset() {
        flashRemaining = 0;
    }

    public static void flash(int ticks) {
        // Clamped to 0..15, so flash(40) lasts 15 ticks and a negative value cancels the flash.
        flashRemaining = Math.max(0, Math.min(15, ticks));
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // Having no level clears any pending flash.
        if (Minecraft.m_91087_().f_91073_ == null) reset();
        if (flashRemaining > 0) flashRemaining--;
    }

    @SubscribeEvent
    public static void render(RenderGuiEvent.Post event) {
        if (flashRemaining <= 0) return;
        GuiGraphics graphics = event.getGuiGraphics();
        // Alpha is 21 per remaining tick, capped at 210, so any count of 10 or more draws at full
        // 210 and the last nine ticks fade out.
        int alpha = Math.min(210, flashRemaining * 21);
        // Alpha goes in the top byte above the fixed RGB.
        graphics.m_280509_(0, 0, graphics.m_280182_(), graphics.m_280206_(), (alpha << 24) | 0x9B1608);
    }
}
