/*
 * Drives the house-archive part of the scenario in the underworld level: /longhorse task archive
 * builds a room around the television at TV with three tape frames and a guide horse, and players
 * take the 2016, 2018 and 2023 tapes and insert them in that order. Each test gets a fresh host
 * and logged-in operator P from the field initialisers. Helpers move players along the row at z
 * 11.5, find frames by clip and use the television with a chosen hotbar slot. Playback is observed
 * through the client's open screen, its played and playing sound lists and the television's STATIC
 * state.
 */
package com.evtenia.creepyhorse.archive;

import static com.evtenia.creepyhorse.archive.ArchiveClip.*;
import static org.junit.jupiter.api.Assertions.*;

import com.evtenia.creepyhorse.archive.client.ArchivePlaybackScreen;
import com.evtenia.creepyhorse.scenario.*;
import host.StandInHost;
import java.util.List;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.Test;

class HouseArchiveTest {
    static final BlockPos TV = new BlockPos(6, 65, 11);
    static final InteractionHand H = InteractionHand.MAIN_HAND;
    StandInHost host = StandInHost.start();
    ServerPlayer p = host.login("P", 2);
    ServerLevel uw = host.server.m_129880_(CreepyHorseScenario.UNDERWORLD);
    /**
     * Sound lists of the client's sound manager; the initialiser below empties them so each test
     * only sees its own sounds.
     */
    List<?> played = host.client.m_91106_().played, playing = host.client.m_91106_().playing;
    /**
     * Set by arc; tests read the task, horse id and archive state from it.
     */
    CreepyHorseData d;

    {
        played.clear();
        playing.clear();
    }

    void arc() {
        // Starts the archive task, which builds or restores the room, then fetches the
        // underworld's scenario data.
        host.command(p, "/longhorse task archive");
        d = CreepyHorseData.get(uw);
    }

    void ticks(int n) {
        while (n-- > 0) host.tick();
    }

    /**
     * Places q at height 64 on the room's row; x 9.5 is 3.5 blocks from the television at x 6, and
     * x 30 counts as away in the tests below.
     */
    void at(ServerPlayer q, double x) {
        q.m_6034_(x, 64, 11.5);
    }

    /**
     * Away for the first count of ticks, back for the second; used to test pausing and resync.
     */
    void away(ServerPlayer q, int away, int back) {
        at(q, 30);
        ticks(away);
        at(q, 9.5);
        ticks(back);
    }

    ItemFrame frame(ArchiveClip c) {
        // The frame near the television holding clip c, or null once its tape has been taken.
        return uw.m_6443_(ItemFrame.class, new AABB(TV).m_82400_(3), f -> ArchiveRegistry.clipOf(f.m_31822_()) == c)
                .stream().findFirst().orElse(null);
    }

    InteractionResult use(ServerPlayer q, int slot) {
        // The slot number is written first, so use(p, 1) acts with the item in slot 1.
        q.m_150109_().f_35977_ = slot;
        // Uses the television with a hit on its east face.
        return uw.m_8055_(TV).m_60664_(uw, q, H, new BlockHitResult(Vec3.m_82512_(TV), Direction.EAST, TV, false));
    }

    void takeAll() {
        at(p, 9.5);
        // Taken in order, the tapes land in slots 0, 1 and 2.
        for (ArchiveClip c : List.of(YEAR_2016, YEAR_2018, YEAR_2023)) p.interactOn(frame(c), H);
    }

    ServerPlayer second() {
        // Q has permission 0 and owns the 2016 tape, while P stays in the room, so owner and
        // viewer are different players.
        ServerPlayer q = host.login("Q", 0);
        q.m_8999_(uw, 9.5, 64, 11.5, 0, 0);
        at(p, 9.5);
        q.m_150109_().setItem(0, ArchiveRegistry.tape(YEAR_2016));
        return q;
    }

    Screen screen() {
        return host.client.f_91080_;
    }

    String msg(ServerPlayer q) {
        return q.messages.get(q.messages.size() - 1).getString();
    }

    boolean tvStatic() {
        return uw.m_8055_(TV).m_61143_(ArchiveTelevisionBlock.STATIC);
    }

    void set(BlockPos pos, Block b) {
        uw.m_7731_(pos, b.m_49966_(), 3);
    }

    @Test
    void prepareBuildsTheRoomOnceAndLaterRestoresOnlyTheTelevision() {
        // Both positions get a block before the first arc, to see what the build does with blocks
        // already in its way.
        BlockPos ceiling = new BlockPos(15, 65, 11), hatch = new BlockPos(12, 65, 11);
        set(ceiling, Blocks.f_50705_);
        set(hatch, Blocks.f_50216_);
        arc();
        assertEquals(Direction.EAST, uw.m_8055_(TV).m_61143_(HorizontalDirectionalBlock.f_54117_));
        assertEquals(SlabType.TOP, uw.m_8055_(new BlockPos(7, 64, 12)).m_61143_(SlabBlock.f_56353_));
        assertTrue(uw.m_8055_(new BlockPos(8, 64, 9)).m_61143_(CandleBlock.f_152791_));
        assertTrue(uw.m_8055_(new BlockPos(10, 65, 9)).m_60713_(ArchiveRegistry.PHOTO_CENTER.get()));
        assertTrue(uw.m_8055_(ceiling.m_7494_()).m_60713_(Blocks.f_50705_) && uw.m_8055_(ceiling).m_60795_());
        assertTrue(uw.m_8055_(hatch).m_61143_(TrapDoorBlock.f_57514_));
        ItemFrame f = frame(YEAR_2016);
        assertTrue(f.fixed() && f.getPersistentData().m_128471_("creepyhorse_archive_tape"));
        assertEquals(List.of(new BlockPos(7, 65, 12), 2), List.of(f.m_20183_(), f.m_31823_()));
        assertEquals(new BlockPos(6, 65, 10), frame(YEAR_2023).m_20183_());

        set(TV, Blocks.f_50016_);
        set(ceiling, Blocks.f_50705_);
        set(new BlockPos(7, 64, 12), Blocks.f_50016_);
        arc();
        assertTrue(uw.m_8055_(TV).m_60713_(ArchiveRegistry.TELEVISION.get()));
        assertTrue(uw.m_8055_(ceiling).m_60713_(Blocks.f_50705_));
        assertTrue(uw.m_8055_(new BlockPos(7, 64, 12)).m_60795_());
        // Still three frames, so a rerun does not hang duplicates.
        assertEquals(3, uw.m_6443_(ItemFrame.class, new AABB(TV).m_82400_(3), f2 -> true).size());
    }

    @Test
    void guideWalksTowardTheRoomWhileTheViewerIsNearAndLeavesWhenTheViewerArrives() {
        // A layer at y 63 from x 5 to 39 and z 9 to 13, under the path the guide walks.
        for (int x = 5; x < 40; x++) for (int z = 9; z < 14; z++) set(new BlockPos(x, 63, z), Blocks.f_50069_);
        arc();
        var horse = uw.m_8791_(d.horseId);
        ticks(40);
        // After 40 ticks the overlay says TRUST ME and the guide is below x 13.3, heading for the
        // television at x 6.
        assertTrue(host.client.renderGui().texts().contains("TRUST ME"));
        double x = horse.m_20185_();
        assertTrue(x < 13.3);
        // With P at x 30 the guide waits: its x is unchanged after 20 ticks.
        at(p, 30);
        ticks(20);
        assertEquals(x, horse.m_20185_());
        // At x 20 P is near enough, so the guide moves on toward lower x.
        at(p, 20);
        ticks(20);
        assertTrue(horse.m_20185_() < x);
        // Reaching x 12.5 removes the guide within one tick and clears its text.
        at(p, 12.5);
        host.tick();
        assertTrue(horse.m_213877_());
        assertFalse(host.client.renderGui().texts().contains("TRUST ME"));
    }

    @Test
    void tapeIsTakenByUseOrAttackUnlessTheInventoryIsFull() {
        arc();
        at(p, 9.5);
        // Using the frame gives CONSUME and attacking it also takes the tape; they fill slots 0
        // and 1 in that order.
        assertEquals(InteractionResult.CONSUME, p.interactOn(frame(YEAR_2016), H));
        p.attack(frame(YEAR_2018));
        assertNull(frame(YEAR_2016));
        assertNull(frame(YEAR_2018));
        assertEquals(YEAR_2016, ArchiveRegistry.clipOf(p.m_150109_().m_8020_(0)));
        assertEquals(YEAR_2018, ArchiveRegistry.clipOf(p.m_150109_().m_8020_(1)));
        // With slots 2 to 35 filled the third tape stays in its frame and P is told the inventory
        // is full.
        for (int i = 2; i < 36; i++) p.m_150109_().setItem(i, new ItemStack(Items.f_42450_));
        p.interactOn(frame(YEAR_2023), H);
        assertNotNull(frame(YEAR_2023));
        assertEquals("Your inventory is full.", msg(p));
        // Outside the archive task, here intro, the tape is not taken even with slot 2 changed.
        p.m_150109_().setItem(2, ItemStack.f_41583_);
        host.command(p, "/longhorse task intro");
        p.interactOn(frame(YEAR_2023), H);
        assertNotNull(frame(YEAR_2023));
    }

    @Test
    void threeTapesInOrderThenTheBroadcastAndTheEntranceCompleteTheArchive() {
        arc();
        takeAll();
        var horse = uw.m_8791_(d.horseId);
        // no tick yet: the guide goes because the tape went in
        assertEquals(InteractionResult.CONSUME, use(p, 0));
        assertTrue(horse.m_213877_());
        assertTrue(p.m_150109_().m_8020_(0).m_41619_());
        assertTrue(tvStatic());
        // The 2016 screen is still open 1107 ticks after insertion and shut on the 1108th, with
        // static off again.
        ticks(1107);
        assertNotNull(screen());
        host.tick();
        assertNull(screen());
        assertFalse(tvStatic());
        // 750 ticks cover the 2018 tape before the 2023 tape goes in.
        use(p, 1);
        ticks(750);
        use(p, 2);
        // 498 ticks for the 2023 tape, then 281 more until the final broadcast's playback screen
        // is open; 165 later it has closed and static is back.
        ticks(498);
        ticks(281);
        assertInstanceOf(ArchivePlaybackScreen.class, screen());
        ticks(165);
        assertNull(screen());
        assertTrue(tvStatic());
        // The 50 ticks away do not bring the entrance forward: it fires on the 200th tick after P
        // returns, setting UNDERWORLD_ENTER and moving P to the level m_129783_ returns.
        at(p, 40);
        ticks(50);
        at(p, 9.5);
        ticks(199);
        assertEquals(ScenarioTask.HOUSE_ARCHIVE, d.task);
        host.tick();
        assertEquals(ScenarioTask.UNDERWORLD_ENTER, d.task);
        assertSame(host.server.m_129783_(), p.m_284548_());
    }

    @Test
    void wrongOrMissingTapeAsksForTheDueOneAndALostTapeReturnsToItsFrame() {
        arc();
        // From y 62 instead of 64 the use returns PASS.
        p.m_6034_(9.5, 62, 11.5);
        assertEquals(InteractionResult.PASS, use(p, 0));
        takeAll();
        // The 2018 tape out of turn is refused with the due tape's name and stays in slot 1.
        assertEquals(InteractionResult.CONSUME, use(p, 1));
        assertEquals("Insert the 2016 tape.", msg(p));
        assertFalse(p.m_150109_().m_8020_(1).m_41619_());
        assertNull(frame(YEAR_2016));
        // The 2016 tape becomes an item entity at x 20 and slot 0 is replaced; while that item
        // exists a use does not put the tape back in its frame.
        ItemEntity item = new ItemEntity(uw, 20, 64, 11, p.m_150109_().m_8020_(0));
        uw.m_7967_(item);
        p.m_150109_().setItem(0, ItemStack.f_41583_);
        use(p, 0);
        assertNull(frame(YEAR_2016));
        // Once the item is removed, the next use restores the frame's tape and asks for it again.
        item.m_146870_();
        use(p, 0);
        assertNotNull(frame(YEAR_2016));
        assertEquals("Insert the 2016 tape.", msg(p));
    }

    @Test
    void playbackScreenOpensAfterTheLeadInPlaysSegmentsAndClosingReturnsTheTape() {
        arc();
        takeAll();
        use(p, 0);
        // Lead-in: no screen 39 ticks after insertion, the 40th opens it.
        ticks(39);
        assertNull(screen());
        host.tick();
        assertInstanceOf(ArchivePlaybackScreen.class, screen());
        // Forty ticks into the screen, segments 2016_0 and 2016_1 have been played.
        ticks(40);
        assertEquals("[creepyhorse_archive:2016_0, creepyhorse_archive:2016_1]",
                played.stream().map(s -> ((SoundInstance) s).sound().m_11660_()).toList().toString());
        // Closing the screen stops the sounds and the static and returns the tape to its frame:
        // taking it again and inserting it empties slot 0.
        screen().m_7379_();
        assertNull(screen());
        assertTrue(playing.isEmpty());
        assertFalse(tvStatic());
        p.interactOn(frame(YEAR_2016), H);
        use(p, 0);
        assertTrue(p.m_150109_().m_8020_(0).m_41619_());
    }

    @Test
    void viewersAreDetachedOnDeathDimensionChangeLeavingAndLogout() {
        arc();
        // Q owns the playback and P only watches, so P's screen can drop and come back while it
        // runs.
        ServerPlayer q = second();
        use(q, 0);
        ticks(40);
        assertNotNull(screen());
        // Death drops P's screen; once P has health again it is back within 20 ticks.
        p.m_6469_(DamageSource.generic(), 1000);
        assertNull(screen());
        p.setHealth(20);
        ticks(20);
        assertNotNull(screen());
        // Going to another level drops it too, and returning restores it within 20 ticks.
        p.m_8999_(host.server.m_129783_(), 0, 64, 0, 0, 0);
        assertNull(screen());
        p.m_8999_(uw, 9.5, 64, 11.5, 0, 0);
        ticks(20);
        assertNotNull(screen());
        // Leaving the room drops it on the next tick; coming back restores it within 19.
        at(p, 30);
        host.tick();
        assertNull(screen());
        at(p, 9.5);
        ticks(19);
        assertNotNull(screen());
        // A screen closed by hand is not reopened over the next 20 ticks.
        screen().m_7379_();
        ticks(20);
        assertNull(screen());
        // Logging out and in again reattaches P within 20 ticks.
        host.client.logout();
        host.client.login(p);
        ticks(20);
        assertNotNull(screen());
        // Removed from the server's player list, P keeps the client screen, but the server drops
        // P's key from ScreenViewers.
        host.server.m_6846_().remove(p);
        assertNotNull(screen());
        assertFalse(d.archive.m_128469_("ScreenViewers").m_128441_(p.m_20149_()));
    }

    @Test
    void orderRulesWatchedMaskAndReplayDelay() {
        arc();
        takeAll();
        use(p, 0);
        // 1108 ticks finish the 2016 tape; the 2023 tape is then refused in favour of 2018 and
        // static stays off.
        ticks(1108);
        use(p, 2);
        assertEquals("Insert the 2018 tape.", msg(p));
        assertFalse(tvStatic());
        use(p, 1);
        ticks(750);
        use(p, 2);
        ticks(498);
        // the replay delay holds while the room is empty, and a use does not cut it short
        at(p, 40);
        ticks(300);
        at(p, 9.5);
        use(p, 0);
        // 200 ticks back in the room are not enough and the 201st brings static, the 300 ticks
        // away not counting.
        ticks(200);
        assertFalse(tvStatic());
        host.tick();
        assertTrue(tvStatic());
        ticks(80);
        // stopping the broadcast restarts its delay
        screen().m_7379_();
        assertFalse(tvStatic());
        // Again 200 ticks pass without static and the 201st brings it back.
        ticks(200);
        assertFalse(tvStatic());
        host.tick();
        assertTrue(tvStatic());
    }

    @Test
    void pauseWhileTheOwnerIsAwayAndResyncPastFourTicks() {
        arc();
        ServerPlayer q = second();
        // 110 ticks puts the screen 70 ticks past its 40-tick lead-in.
        use(q, 0);
        ticks(110);
        // a drift of 5 re-seeks and drops the segment
        away(q, 5, 5);
        assertTrue(playing.isEmpty());
        // paused from the next packet on: no segment starts
        away(q, 36, 0);
        assertTrue(playing.isEmpty());
        assertTrue(host.client.renderGui().texts().contains("Paused: the viewer has left the room."));
        // unpaused with a drift of 4: the client still takes the server's ticks, so segment 2 starts on time
        ticks(5);
        assertEquals(1, playing.size());
        away(q, 4, 15);
        assertEquals(1, playing.size());
        // With Q away, P's own use lets playback run: the screen is still open 972 ticks later and
        // shut on the next.
        at(q, 30);
        use(p, 0);
        ticks(972);
        assertNotNull(screen());
        host.tick();
        assertNull(screen());
    }

    @Test
    void corridorPathStepsUpAndDownAndFindsNoRouteWithoutHeadroom() {
        // A floor at y 62 from x 0 to 4 with one block at (2, 63, 0) that the path must climb.
        for (int x = 0; x < 5; x++) set(new BlockPos(x, 62, 0), Blocks.f_50069_);
        set(new BlockPos(2, 63, 0), Blocks.f_50069_);
        BlockPos c = new BlockPos(0, 63, 0), goal = new BlockPos(4, 63, 0);
        // The route goes up to y 64 at x 2 and back down to y 63, five cells in all.
        assertEquals(List.of(c, c.m_7918_(1, 0, 0), c.m_7918_(2, 1, 0), c.m_7918_(3, 0, 0), goal),
                HouseCorridorPath.find(uw, c, c, goal));
        set(new BlockPos(1, 65, 0), Blocks.f_50069_);
        assertEquals(List.of(), HouseCorridorPath.find(uw, c, c, goal));
    }
}
