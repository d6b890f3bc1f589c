/*
 * Exercises the client side: the config screen and its per-world capture setting, the saved
 * model-quality slider, overlay and red-flash packets, the underworld sky effects, and the horse
 * renderer with its skeletal model. Model tests build CHM3 mesh bytes by hand, with mesh(n) or
 * inline, and load them through BbsSkeletalModel.load or renderer() to check skinned vertex
 * positions. mc is held in a static field for all tests, so settings changed through it, such as
 * the model quality, carry over from one test to the next.
 */
package com.evtenia.creepyhorse.client;

import static com.evtenia.creepyhorse.config.CreepyHorseClientConfig.ModelQuality.*;
import static org.junit.jupiter.api.Assertions.*;

import com.evtenia.creepyhorse.client.model.BbsSkeletalModel;
import com.evtenia.creepyhorse.client.renderer.CreepyHorseRenderer;
import com.evtenia.creepyhorse.config.CreepyHorseClientConfig;
import com.evtenia.creepyhorse.entity.CreepyHorseEntity;
import com.evtenia.creepyhorse.network.CreepyHorseNetwork;
import com.evtenia.creepyhorse.network.FinaleScreenPacket;
import com.evtenia.creepyhorse.registry.ModEntities;
import com.evtenia.creepyhorse.scenario.CreepyHorseServerSettings;
import com.mojang.blaze3d.vertex.PoseStack;
import host.StandInHost;
import java.io.*;
import java.nio.*;
import java.nio.file.*;
import java.util.Arrays;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.*;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.Test;

class ClientTest {
    static Minecraft mc = Minecraft.m_91087_();

    static String gui() {
        // What the GUI last drew, as entries with text, position and colour; "[]" when nothing is
        // drawn.
        return mc.renderGui().entries.toString();
    }

    static String label(int widget) {
        // Message of the widget at that index on the open screen.
        return mc.f_91080_.widgets().get(widget).m_6035_().getString();
    }

    static CreepyHorseEntity horse(StandInHost host) {
        return ModEntities.CREEPY_HORSE.get().m_20615_(host.server.m_129783_());
    }

    /**
     * Renders h once into a fresh recording buffer so its buffers and vertices can be counted.
     */
    static MultiBufferSource.Recording draw(CreepyHorseRenderer r, CreepyHorseEntity h, float partialTick) {
        MultiBufferSource.Recording out = new MultiBufferSource.Recording();
        r.m_7392_(h, 0, partialTick, new PoseStack(), out, 15);
        return out;
    }

    // Bones a, b; n vertices at 0 weighted .5 to b, .5 to a; "idle" moves b along x from 0 to 10 in 10 ticks.
    static byte[] mesh(int n) {
        ByteBuffer b = ByteBuffer.allocate(500).order(ByteOrder.LITTLE_ENDIAN);
        b.put("CHM3".getBytes()).putInt(1).putInt(n).putInt(2).putInt(1).put(new byte[24]);
        for (int i = 0; i < 2; i++) {
            // Each bone: name length 1, name a or b, parent -1 or 0, then 16 floats with ones
            // where j % 5 == 0, the identity matrix.
            b.putShort((short) 1).put((byte) ('a' + i)).putShort((short) (i - 1));
            for (int j = 0; j < 16; j++) b.putFloat(j % 5 == 0 ? 1 : 0);
        }
        // Each vertex is 56 bytes: 32 zero bytes, four short bone indices (1, 0, 0, 0) and four
        // float weights (.5, .5, 0, 0).
        for (int i = 0; i < n; i++) b.put(new byte[32]).putInt(1).putInt(0).putFloat(.5f).putFloat(.5f).putLong(0);
        // The idle animation record takes 42 bytes, so mesh(3) is 44 + 2 × 69 + 3 × 56 + 42 = 392
        // bytes.
        b.putShort((short) 4).put("idle".getBytes()).putFloat(20).putInt(1).putShort((short) 1).putShort((short) 1)
                .putShort((short) 0).putInt(2).putLong(0).put((byte) 0).putFloat(10).putFloat(10).put((byte) 0);
        // Only the written part is returned, so the length is exact and one extra byte makes it
        // invalid.
        return Arrays.copyOf(b.array(), b.position());
    }

    static CreepyHorseRenderer renderer(byte[] mesh) {
        // Only while the renderer is constructed does the context class loader answer every
        // resource request with the given bytes, or with null when mesh is null; finally puts the
        // old loader back for later code.
        Thread t = Thread.currentThread();
        ClassLoader old = t.getContextClassLoader();
        t.setContextClassLoader(new ClassLoader(old) {
            public InputStream getResourceAsStream(String name) {
                return mesh == null ? null : new ByteArrayInputStream(mesh);
            }
        });
        try {
            return new CreepyHorseRenderer(new EntityRendererProvider.Context());
        } finally {
            t.setContextClassLoader(old);
        }
    }

    @Test
    void captureButtonWaitsThenRefusesPlayersWithoutRights() {
        StandInHost host = StandInHost.start();
        // Opened before the server has answered, the screen waits and widget 1 stays inactive.
        CreepyHorseConfigScreen.openFromCommand();
        Screen parent = mc.f_91080_;
        assertTrue(gui().contains("Waiting for server settings..."));
        assertFalse(parent.widgets().get(1).f_93623_);
        // The server's reply for a level-0 player reports missing rights and widget 1 stays
        // inactive; widget 2 returns to the screen that was open before.
        CreepyHorseNetwork.openConfigScreen(host.login("Guest", 0));
        assertTrue(gui().contains("Requires cheats or operator permission level 2."));
        assertFalse(mc.f_91080_.widgets().get(1).f_93623_);
        mc.f_91080_.widgets().get(2).m_5716_(0, 0);
        assertSame(parent, mc.f_91080_);
    }

    @Test
    void operatorSetsDisconnectOnCaptureForTheWorld() {
        StandInHost host = StandInHost.start();
        ServerPlayer op = host.login("Op", 2);
        assertEquals(1, host.command(op, "/longhorse config"));
        assertEquals("Disconnect on capture: Off", label(1));
        // Clicking widget 1 toggles the setting on the server for this world.
        mc.f_91080_.widgets().get(1).m_5716_(0, 0);
        assertEquals("Disconnect on capture: On", label(1));
        ServerLevel world = host.server.m_129783_();
        assertTrue(CreepyHorseServerSettings.get(world).kickPlayerOnCapture());
        // Rights withdrawn while the screen is open: the server keeps the value.
        op.setPermissionLevel(0);
        mc.f_91080_.widgets().get(1).m_5716_(0, 0);
        assertTrue(CreepyHorseServerSettings.get(world).kickPlayerOnCapture());
        // After saving, the value is stored under KickPlayerOnCapture in
        // creepyhorse_server_settings.
        world.m_8895_().save();
        assertTrue(world.m_8895_().savedTag("creepyhorse_server_settings").m_128471_("KickPlayerOnCapture"));
        // A tag with only ResetScenarioOnCapture true still loads as kick on capture, so the older
        // key is read as well.
        CompoundTag old = new CompoundTag();
        old.m_128379_("ResetScenarioOnCapture", true);
        assertTrue(CreepyHorseServerSettings.load(old).kickPlayerOnCapture());
    }

    @Test
    void qualitySliderSnapsAndIsSavedForTheNextStart() throws IOException {
        StandInHost host = StandInHost.start();
        host.command(host.login("Op", 2), "/longhorse config");
        AbstractSliderButton s = (AbstractSliderButton) mc.f_91080_.widgets().get(0);
        // Clicks 30% along the track inside its 4-pixel margins; the levels sit at 0, .5 and 1, so
        // .3 snaps to Medium at .5.
        s.m_5716_(s.x + 4 + (s.width - 8) * .3, 0);
        assertEquals("Model quality: Medium", label(0));
        assertEquals(.5, s.value());
        s.m_5716_(s.x, 0);
        // The left end selects Low and writes it to creepyhorse-client.toml in the directory named
        // by standin.configDir, or config.
        Path file = Path.of(System.getProperty("standin.configDir", "config"), "creepyhorse-client.toml");
        String saved = Files.readString(file);
        assertTrue(saved.contains("modelQuality = \"LOW\""));
        s.m_5716_(s.x + s.width, 0);
        assertEquals("Model quality: High", label(0));
        // The file saved with Low is written back and a new start reads it, so the slider shows
        // Low although High was chosen last.
        Files.writeString(file, saved);
        host = StandInHost.start();
        host.command(host.login("Op", 2), "/longhorse config");
        assertEquals("Model quality: Low", label(0));
        // Quality is left at HIGH for the tests that follow.
        CreepyHorseClientConfig.setModelQuality(HIGH);
    }

    @Test
    void overlayShowsItsLinesForItsTicks() {
        StandInHost host = StandInHost.start();
        ServerPlayer p = host.login("P", 0);
        // With the extra true argument the top line is drawn #FFE01010 rather than #FFFFFFFF; it
        // lasts 2 ticks, so it is gone after the second host tick.
        CreepyHorseNetwork.sendOverlay(p, "Top", "Bottom", 2, false, false, false, true);
        host.tick();
        String shown = gui();
        assertTrue(shown.contains("\"Top\" at 427,210 #FFE01010") && shown.contains("\"Bottom\" at 427,420 #FFFFFFFF"));
        host.tick();
        assertEquals("[]", gui());
        // A 40-tick overlay shows without a tick, and one with empty lines and 0 ticks clears it.
        CreepyHorseNetwork.sendOverlay(p, "Top", "Bottom", 40, false, false, false);
        assertTrue(gui().contains("\"Top\" at 427,210 #FFFFFFFF"));
        CreepyHorseNetwork.sendOverlay(p, "", "", 0, false, false, false);
        assertEquals("[]", gui());
    }

    @Test
    void redFlashIsShortFadesAndStops() {
        StandInHost host = StandInHost.start();
        ServerPlayer p = host.login("P", 0);
        // A 500 flash is still cut short: it fades over 10 ticks and is gone after 15.
        CreepyHorseNetwork.sendRedFlash(p, 500);
        assertTrue(gui().contains("#D29B1608"));
        for (int i = 0; i < 10; i++) host.tick();
        assertTrue(gui().contains("#699B1608"));
        for (int i = 0; i < 5; i++) host.tick();
        assertEquals("[]", gui());
        // A 0 flash ends a running one, and starting a new host clears one too.
        CreepyHorseNetwork.sendRedFlash(p, 10);
        CreepyHorseNetwork.sendRedFlash(p, 0);
        assertEquals("[]", gui());
        CreepyHorseNetwork.sendRedFlash(p, 10);
        StandInHost.start().tick();
        assertEquals("[]", gui());
        FriendlyByteBuf b = new FriendlyByteBuf();
        // Encoding 500 ticks writes 120, and decoding -5 gives 0.
        FinaleScreenPacket.encode(new FinaleScreenPacket(500, true), b);
        assertEquals(120, b.m_130242_());
        // The boolean is read so the buffer is empty before -5 and true are written.
        b.readBoolean();
        b.m_130130_(-5).writeBoolean(true);
        assertEquals(0, FinaleScreenPacket.decode(b).ticks());
    }

    @Test
    void underworldSkyHasNoFogNoColourNoSunrise() {
        StandInHost.start();
        // Each of the three calls checks one trait in the test's name: false, a zero vector and
        // null.
        DimensionSpecialEffects e = DimensionSpecialEffects.forEffects(new ResourceLocation("creepyhorse", "underworld"));
        assertFalse(e.m_5781_(0, 0));
        assertEquals(Vec3.f_82478_, e.m_5927_(new Vec3(1, 1, 1), 1));
        assertNull(e.m_7518_(.5f, 0));
    }

    @Test
    void rendererDrawsThePlaceholderWithTextureSaddleAndCulling() {
        StandInHost host = StandInHost.start();
        ServerPlayer p = host.login("P", 2);
        CreepyHorseEntity h = horse(host);
        CreepyHorseRenderer r = (CreepyHorseRenderer) mc.m_91290_().m_114382_(h);
        // At LOW a placeholder of 4 vertices is drawn with a texture ending in _low.png.
        CreepyHorseClientConfig.setModelQuality(LOW);
        assertEquals(4, draw(r, h, 0).buffers.get(RenderType.m_110458_(r.m_5478_(h))).vertices.size());
        assertTrue(r.m_5478_(h).m_135815_().endsWith("_low.png"));
        CreepyHorseClientConfig.setModelQuality(HIGH);
        // At HIGH the exposed animation picks the _exposed.png texture.
        h.standStill("exposed");
        assertTrue(r.m_5478_(h).m_135815_().endsWith("_exposed.png"));
        // After P uses the held item on the horse, drawing gives two buffers.
        p.m_150109_().setItem(0, new ItemStack(Items.f_42450_));
        p.interactOn(h, InteractionHand.MAIN_HAND);
        assertEquals(2, draw(r, h, 0).buffers.size());
        // A frustum over y 6 to 8 only misses the horse in idle but not in hide_idle, so culling
        // depends on the animation.
        Frustum above = new Frustum(new AABB(-1, 6, -1, 1, 8, 1));
        h.standStill("idle");
        assertFalse(r.m_5523_(h, above, 0, 0, 0));
        h.standStill("hide_idle");
        assertTrue(r.m_5523_(h, above, 0, 0, 0));
        // With no mesh found the renderer draws nothing.
        assertTrue(draw(renderer(null), h, 0).buffers.isEmpty());
    }

    @Test
    void rendererBlendsIntoTheNextAnimation() {
        CreepyHorseEntity h = horse(StandInHost.start());
        CreepyHorseClientConfig.setModelQuality(HIGH);
        CreepyHorseRenderer r = renderer(mesh(3));
        // The first draw plays idle, and switching to guide_walk starts a blend.
        draw(r, h, 0);
        h.standStill("guide_walk");
        // The vertex takes half of b's x, so 1 for idle at 2 and 2 at 4, and 1 + .15625 × (2 − 1)
        // = 1.15625 with smoothstep(.25) = .15625.
        draw(r, h, 2);
        // Two of guide_walk's 8 blend ticks: smoothstep(.25) of the way from idle at 2 to the new pose at 4.
        assertEquals(1.15625f, draw(r, h, 4).buffers.values().iterator().next().vertices.get(0).x(), 1e-5f);
    }

    @Test
    void modelRefusesBadData() {
        byte[] ok = mesh(3);
        // Refused: one trailing byte, a cut at 100 bytes, and a mesh of 4 vertices, while 3 load.
        for (byte[] bad : new byte[][] {Arrays.copyOf(ok, ok.length + 1), Arrays.copyOf(ok, 100), mesh(4)}) {
            assertThrows(IOException.class, () -> BbsSkeletalModel.load(new ByteArrayInputStream(bad)));
        }
        // {offset, int} or {offset, short, 0}: magic, version, NaN, parents, singular bind, weights.
        for (int[] e : new int[][] {{0, 0}, {4, 2}, {20, 0x7FC00000}, {47, 0, 0}, {47, 1, 0},
                {116, 2, 0}, {49, 0}, {214, 2, 0}, {222, 0xBF800000}}) {
            // Offsets in mesh(3): 47 is bone a's parent (0 names itself, 1 a later bone), 116 bone
            // b's parent (2 is out of range), 49 the first value of a's matrix, 214 vertex 0's
            // first bone index and 222 its first weight, set to -1.0f.
            ByteBuffer b = ByteBuffer.wrap(mesh(3)).order(ByteOrder.LITTLE_ENDIAN);
            // Three-element cases write a short and two-element cases an int; the offset serves as
            // the failure message.
            if (e.length > 2) b.putShort(e[0], (short) e[1]);
            else b.putInt(e[0], e[1]);
            assertThrows(IOException.class, () -> BbsSkeletalModel.load(new ByteArrayInputStream(b.array())), e[0] + "");
        }
    }

    @Test
    void skinningFollowsTheQualitysInfluencesAndFrameStep() throws IOException {
        BbsSkeletalModel m = BbsSkeletalModel.load(new ByteArrayInputStream(mesh(3)));
        float[] p = new float[9];
        // HIGH gives vertex 0 half of b's x at 7.5, which is 3.75.
        m.skin("idle", 7.5f, HIGH, p, new float[9]);
        assertEquals(3.75f, p[0], 1e-5f);
        // MEDIUM and LOW differ, 3.5 and 6; 3.5 is half of b's x at tick 7.
        m.skin("idle", 7.5f, MEDIUM, p, new float[9]);
        assertEquals(3.5f, p[0], 1e-5f);
        m.skin("idle", 7.5f, LOW, p, new float[9]);
        assertEquals(6, p[0], 1e-5f);
    }

    @Test
    void neckSegmentsStretchSoTheyMeetAtTheirJoints() throws IOException {
        // Nine neck bones 0.3 apart up y, then the head; two vertices at the first joint, one on each side of it.
        ByteBuffer b = ByteBuffer.allocate(1000).order(ByteOrder.LITTLE_ENDIAN);
        // Header: 3 vertices, 10 bones, no animations; bone i has parent i − 1 and float 7 of its
        // matrix set to .3 × i.
        b.put("CHM3".getBytes()).putInt(1).putInt(3).putInt(10).putInt(0).put(new byte[24]);
        for (int i = 0; i < 10; i++) {
            String name = i < 9 ? "neck_05.00" + (i + 1) : "head";
            b.putShort((short) name.length()).put(name.getBytes()).putShort((short) (i - 1));
            for (int j = 0; j < 16; j++) b.putFloat(j == 7 ? .3f * i : j % 5 == 0 ? 1 : 0);
        }
        for (int i = 0; i < 3; i++)
            b.putFloat(0).putFloat(.3f).put(new byte[24]).putShort((short) i).put(new byte[6]).putFloat(i < 2 ? 1 : 0).put(new byte[12]);
        BbsSkeletalModel m = BbsSkeletalModel.load(new ByteArrayInputStream(Arrays.copyOf(b.array(), b.position())));
        float[] p = new float[9];
        // Skinned, vertices 0 and 1 end at the same point, and not at their rest height .3.
        m.skin("neck_hold", 20, HIGH, p, new float[9]);
        assertArrayEquals(Arrays.copyOfRange(p, 0, 3), Arrays.copyOfRange(p, 3, 6), 1e-5f);
        assertNotEquals(.3f, p[1], .01f);
    }
}
