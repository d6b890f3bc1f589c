/*
 * Draws a panel with a client model-quality slider and a world-wide capture toggle. On setup it
 * asks the server for settings whenever a player exists. CreepyHorseClientSettings holds the
 * reply, and every draw reads it to pick a status line and to refresh the toggle's label and
 * enabled state. Toggling flips the local value and sends it to the server, while the slider
 * writes quality straight to the client config. Closing returns to whatever screen was current
 * when this one opened.
 */
package com.evtenia.creepyhorse.client;

import com.evtenia.creepyhorse.config.CreepyHorseClientConfig;
import com.evtenia.creepyhorse.network.CreepyHorseNetwork;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class CreepyHorseConfigScreen extends Screen {
    /**
     * Widgets and drawing both centre the panel with the same left/top formula, so changing these
     * sizes moves both together.
     */
    private static final int PANEL_WIDTH = 336;
    private static final int PANEL_HEIGHT = 260;

    private final Screen parent;
    private Button kickOnCaptureButton;
    private QualitySlider qualitySlider;

    public CreepyHorseConfigScreen(Screen parent) {
        super(Component.m_237113_("longhorse.jar"));
        this.parent = parent;
    }

    public static void openFromCommand() {
        Minecraft minecraft = Minecraft.m_91087_();
        // The current screen, possibly null, becomes the parent that closing restores.
        minecraft.m_91152_(new CreepyHorseConfigScreen(minecraft.f_91080_));
    }

    @Override
    protected void m_7856_() {
        int left = (this.f_96543_ - PANEL_WIDTH) / 2;
        int top = (this.f_96544_ - PANEL_HEIGHT) / 2;

        // The slider and toggle are kept in fields so their values and labels can be updated
        // later.
        qualitySlider = this.m_142416_(new QualitySlider(left + 18, top + 128, 300, 20));

        // Created with an empty label, which updateControls fills in at the end of setup.
        kickOnCaptureButton = this.m_142416_(Button.m_253074_(
                Component.m_237119_(),
                button -> toggleKickOnCapture()
        ).m_252987_(left + 18, top + 174, 300, 20).m_253136_());

        this.m_142416_(Button.m_253074_(
                Component.m_237113_("Close"),
                button -> this.m_7379_()
        ).m_252987_(left + PANEL_WIDTH - 86, top + PANEL_HEIGHT - 30, 68, 20).m_253136_());

        // Ask for the values shared by this world.
        if (Minecraft.m_91087_().f_91074_ != null) CreepyHorseNetwork.requestServerSettings();
        // Shows whatever settings are already stored; after a reset that is Off and disabled until
        // a reply arrives and a later draw refreshes it.
        updateControls();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);

        // Animation clock: the level's game time when a level is loaded, otherwise wall time in 50
        // ms steps.
        long frame = Minecraft.m_91087_().f_91073_ == null ? System.currentTimeMillis() / 50L : Minecraft.m_91087_().f_91073_.m_46467_();
        int left = (this.f_96543_ - PANEL_WIDTH) / 2;
        int top = (this.f_96544_ - PANEL_HEIGHT) / 2;
        int right = left + PANEL_WIDTH;
        int bottom = top + PANEL_HEIGHT;

        // Dims the backdrop, then layers border and panel fills; the three one-pixel rects split
        // the title, world and capture sections.
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xB8000000);
        graphics.m_280509_(left - 3, top - 3, right + 3, bottom + 3, 0xFF4A060C);
        graphics.m_280509_(left - 1, top - 1, right + 1, bottom + 1, 0xFFB71A28);
        graphics.m_280509_(left, top, right, bottom, 0xF10A070A);
        graphics.m_280509_(left + 10, top + 54, right - 10, top + 55, 0xFF71202A);
        graphics.m_280509_(left + 10, top + 109, right - 10, top + 110, 0xFF4A151C);
        graphics.m_280509_(left + 10, top + 155, right - 10, top + 156, 0xFF4A151C);

        // Faint moving streaks every 13 px whose length depends on frame and row. For example,
        // frame 10 at row 100 gives (170 + 500) % 36 = 22, so the streak runs from left+8 to
        // left+34, capped at right-8.
        for (int row = top + 8; row < bottom - 8; row += 13) {
            int offset = (int)((frame * 17L + row * 5L) % 36L);
            graphics.m_280509_(left + 8, row, Math.min(right - 8, left + 12 + offset), row + 1, 0x337A0916);
        }

        MutableComponent title = Component.m_237113_("longhorse.jar").m_130940_(ChatFormatting.WHITE);
        // The title is drawn first one pixel right and down in dark red, which forms a shadow
        // under the light copy.
        graphics.m_280653_(this.f_96547_, title, this.f_96543_ / 2 + 1, top + 18, 0xFF7D0B16);
        graphics.m_280653_(this.f_96547_, title, this.f_96543_ / 2, top + 17, 0xFFFFECE5);
        graphics.m_280653_(this.f_96547_, Component.m_237113_("/ / / / / / / / / / /")
                .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.OBFUSCATED), this.f_96543_ / 2, top + 38, 0xFFE02E3D);

        graphics.m_280056_(this.f_96547_, "World settings", left + 18, top + 68, 0xFFFFD5D8, false);
        graphics.m_280056_(this.f_96547_, "Capture settings apply to everyone in this world.", left + 18, top + 84, 0xFFB89094, false);
        graphics.m_280056_(this.f_96547_, "Model quality", left + 18, top + 114, 0xFFFFD5D8, false);
        graphics.m_280056_(this.f_96547_, "Capture response", left + 18, top + 160, 0xFFFFD5D8, false);

        // The status line follows the same state as updateControls: waiting, read-only, or the
        // effect of the toggle.
        if (!CreepyHorseClientSettings.received()) {
            graphics.m_280056_(this.f_96547_, "Waiting for server settings...", left + 18, top + 202, 0xFFC2A0A4, false);
        } else if (!CreepyHorseClientSettings.canEdit()) {
            graphics.m_280056_(this.f_96547_, "Requires cheats or operator permission level 2.", left + 18, top + 202, 0xFFFF6873, false);
        } else {
            graphics.m_280056_(this.f_96547_, "On: disconnect on capture. Off: die on capture.", left + 18, top + 202, 0xFFB8D2B9, false);
        }
        graphics.m_280056_(this.f_96547_, "Model quality is saved on this computer.", left + 18, top + 217, 0xFF91757A, false);

        // Refreshed on every draw, so a settings reply that arrives while the screen is open
        // updates the button without rebuilding it.
        updateControls();
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        Minecraft.m_91087_().m_91152_(parent);
    }

    private void toggleKickOnCapture() {
        // Does nothing unless the server granted edit rights.
        if (!CreepyHorseClientSettings.canEdit()) return;
        boolean value = !CreepyHorseClientSettings.kickPlayerOnCapture();
        // The local value changes first so the label flips at once, then the new value goes to the
        // server.
        CreepyHorseClientSettings.setKickPlayerOnCapture(value);
        CreepyHorseNetwork.updateServerSettings(value);
        updateControls();
    }

    private void updateControls() {
        // The button is still null before setup has built it.
        if (kickOnCaptureButton == null) return;
        boolean enabled = CreepyHorseClientSettings.canEdit();
        String state = CreepyHorseClientSettings.kickPlayerOnCapture() ? "On" : "Off";
        kickOnCaptureButton.f_93623_ = enabled;
        kickOnCaptureButton.m_93666_(Component.m_237113_("Disconnect on capture: " + state));
    }

    private static final class QualitySlider extends AbstractSliderButton {
        private QualitySlider(int x, int y, int width, int height) {
            // The slider value is ordinal/2, so LOW, MEDIUM and HIGH sit at 0, 0.5 and 1.0; the
            // label is set right away from that value.
            super(x, y, width, height, Component.m_237119_(), CreepyHorseClientConfig.modelQuality().ordinal() / 2.0D);
            this.m_5695_();
        }

        @Override
        protected void m_5695_() {
            String label = switch (qualityFromValue(this.f_93577_)) {
                case LOW -> "Low";
                case MEDIUM -> "Medium";
                case HIGH -> "High";
            };
            this.m_93666_(Component.m_237113_("Model quality: " + label));
        }

        @Override
        protected void m_5697_() {
            CreepyHorseClientConfig.ModelQuality quality = qualityFromValue(this.f_93577_);
            // Snaps the slider to its step before saving. For example, a drag to 0.7 maps to index
            // 1 and resets the value to 0.5.
            this.f_93577_ = quality.ordinal() / 2.0D;
            CreepyHorseClientConfig.setModelQuality(quality);
        }

        private static CreepyHorseClientConfig.ModelQuality qualityFromValue(double value) {
            // Rounds value*2 and clamps it to 0..2, so 0.74 gives 1.48, which rounds to 1, while
            // 0.76 gives 2.
            int index = Mth.m_14045_((int)Math.round(value * 2.0D), 0, 2);
            return CreepyHorseClientConfig.ModelQuality.values()[index];
        }
    }
}
