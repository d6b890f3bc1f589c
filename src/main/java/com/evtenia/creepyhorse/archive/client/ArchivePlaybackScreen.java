/*
 * Shows an archive clip as full-screen frames and sound, driven by playback packets from the
 * server. For each packet, receive() closes the screen, resyncs the one already open, or opens a
 * new one. The per-tick step advances elapsedTicks and starts one sound per audio segment. The
 * draw step picks the frame's atlas tile and scales it into a centred 16:9 box. The static
 * dismissedClip is shared by all instances, so a clip the player closed stays closed until a
 * packet sets open.
 */
package com.evtenia.creepyhorse.archive.client;

import com.evtenia.creepyhorse.archive.ArchiveClip;
import com.evtenia.creepyhorse.archive.ArchiveNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;

public final class ArchivePlaybackScreen extends Screen {
    /**
     * Ordinal of the clip the player closed, or -1 for none; receive() skips packets for this clip
     * unless they set open.
     */
    private static int dismissedClip = -1;
    private final ArchiveClip clip;
    private int elapsedTicks;
    /**
     * Segment whose sound was last started; stopAudio resets it to -1 so the next segment boundary
     * starts sound again.
     */
    private int lastAudioSegment = -1;
    private boolean paused;
    private SimpleSoundInstance audio;
    /**
     * Atlas last drawn; it is passed to m_118513_ when the frame moves to another atlas and when
     * the screen is removed.
     */
    private ResourceLocation loadedAtlas;

    private ArchivePlaybackScreen(ArchiveClip clip, int elapsedTicks, boolean paused) {
        super(Component.m_237113_(clip.label));
        this.clip = clip;
        // A packet count outside 0..durationTicks, such as -5, is clamped into that range.
        this.elapsedTicks = Mth.m_14045_(elapsedTicks, 0, clip.durationTicks());
        this.paused = paused;
    }

    public static void receive(ArchiveNetwork.Playback packet) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Packets that arrive with no level or player are dropped.
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) return;
        ArchiveClip clip = ArchiveClip.byId(packet.clip());
        // An unknown clip id acts as a stop: it clears the dismissal and closes any playback
        // screen.
        if (clip == null) {
            dismissedClip = -1;
            if (minecraft.f_91080_ instanceof ArchivePlaybackScreen) minecraft.m_91152_(null);
            return;
        }
        // An open packet overrides an earlier dismissal, so the check below only suppresses
        // updates for a clip the player closed.
        if (packet.open()) dismissedClip = -1;
        if (dismissedClip == packet.clip()) return;
        // The same clip is already showing, so it is resynced in place instead of rebuilt, which
        // keeps its atlas and sound state.
        if (minecraft.f_91080_ instanceof ArchivePlaybackScreen existing && existing.clip == clip) {
            existing.synchronize(packet.elapsedTicks(), packet.paused());
        } else {
            minecraft.m_91152_(new ArchivePlaybackScreen(clip, packet.elapsedTicks(), packet.paused()));
        }
    }

    private void synchronize(int elapsed, boolean paused) {
        // Position and audio reset only on drift over 4 ticks or a pause change. For example,
        // local 100 against packet 103 keeps 100, while packet 106 jumps to 106 and sound returns
        // at 120, the next boundary.
        if (Math.abs(elapsed - this.elapsedTicks) > 4 || paused != this.paused) {
            stopAudio();
            this.elapsedTicks = Mth.m_14045_(elapsed, 0, this.clip.durationTicks());
        }
        this.paused = paused;
    }

    public static void resetSession() {
        dismissedClip = -1;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91080_ instanceof ArchivePlaybackScreen) minecraft.m_91152_(null);
    }

    @Override
    public void m_86600_() {
        // When paused or finished, sound stops and counting stops, so elapsedTicks never passes
        // durationTicks.
        if (this.paused || this.elapsedTicks >= this.clip.durationTicks()) {
            stopAudio();
            return;
        }

        // A new audio segment starts every 40 ticks
        int segment = this.elapsedTicks / ArchiveClip.AUDIO_SEGMENT_TICKS;
        // The <= 1 window lets a segment start one tick late, such as at 41 after a resync, and
        // lastAudioSegment stops it from starting twice in that window.
        if (segment != this.lastAudioSegment && this.elapsedTicks % ArchiveClip.AUDIO_SEGMENT_TICKS <= 1) {
            stopAudio();
            this.audio = SimpleSoundInstance.m_119755_(SoundEvent.m_262824_(this.clip.audioSegment(segment)), 1.0F, 1.0F);
            this.f_96541_.m_91106_().m_120367_(this.audio);
            this.lastAudioSegment = segment;
        }
        this.elapsedTicks++;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Black fill covers the bars left around the 16:9 frame.
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF000000);
        int frame = clip.frameAt(elapsedTicks);
        ResourceLocation atlas = clip.atlas(frame);
        if (!atlas.equals(loadedAtlas)) {
            if (loadedAtlas != null) f_96541_.m_91097_().m_118513_(loadedAtlas);
            loadedAtlas = atlas;
        }
        // Largest 16:9 box that fits. For example, a 400x200 screen gives min(400, 355) = 355 wide
        // and 355*9/16 = 199 high, with 22 px margins on each side.
        int drawWidth = Math.min(this.f_96543_, this.f_96544_ * 16 / 9);
        int drawHeight = drawWidth * 9 / 16;
        // Each 1280x720 atlas holds a 4x4 grid of 320x180 frames
        int tile = frame % ArchiveClip.FRAMES_PER_ATLAS;
        // Source offsets come from the tile's column and row; tile 6 sits at column 2, row 1, so u
        // = 640 and v = 180.
        graphics.m_280411_(atlas,
                (this.f_96543_ - drawWidth) / 2, (this.f_96544_ - drawHeight) / 2, drawWidth, drawHeight,
                (tile % ArchiveClip.ATLAS_COLUMNS) * ArchiveClip.FRAME_WIDTH,
                (tile / ArchiveClip.ATLAS_COLUMNS) * ArchiveClip.FRAME_HEIGHT,
                ArchiveClip.FRAME_WIDTH, ArchiveClip.FRAME_HEIGHT,
                1280,
                720);
        // The hint shows for the first 60 ticks and for as long as playback is paused.
        if (this.elapsedTicks < 60 || this.paused) {
            Component help = Component.m_237115_(this.paused
                    ? "screen.creepyhorse.archive.paused"
                    : "screen.creepyhorse.archive.stop");
            graphics.m_280653_(this.f_96547_, help, this.f_96543_ / 2, this.f_96544_ - 15, 0xFFCCCCCC);
        }
    }

    @Override public boolean m_7043_() { return false; }

    @Override
    public void m_7379_() {
        // The dismissal is recorded before the server is told, so later update packets for this
        // clip are ignored until one sets open.
        dismissedClip = this.clip.ordinal();
        ArchiveNetwork.stopWatching();
        this.f_96541_.m_91152_(null);
    }

    @Override
    public void m_7861_() {
        // Cleanup when the screen goes away: sound stops and the atlas is passed to m_118513_.
        stopAudio();
        if (loadedAtlas != null) {
            f_96541_.m_91097_().m_118513_(loadedAtlas);
            loadedAtlas = null;
        }
    }

    private void stopAudio() {
        if (audio != null && f_96541_ != null) {
            f_96541_.m_91106_().m_120399_(audio);
            audio = null;
        }
        // The reset also runs when no sound is playing, so a resync always lets the next boundary
        // start sound.
        lastAudioSegment = -1;
    }
}
