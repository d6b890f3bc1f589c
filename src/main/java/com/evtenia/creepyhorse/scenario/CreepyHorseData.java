/*
 * Holds one saved record of the story for the whole server, always stored with the overworld so
 * that every dimension reads the same instance. The scenario code edits the public fields in place
 * and must mark the data dirty for its changes to be saved. read and the save method use matching
 * keys.
 */
package com.evtenia.creepyhorse.scenario;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** The story's state for the whole world, kept in the overworld's data storage. */
public final class CreepyHorseData extends SavedData {
    private static final String NAME = "creepyhorse_story";

    public int stage = 1;
    public ScenarioTask task = ScenarioTask.NONE;
    public ScenarioTask queuedTask = ScenarioTask.NONE;
    /**
     * Game time at which the current timer fires; 0 means there is no timer.
     */
    public long endsAt;
    /**
     * Game time before which the entrance is not tried again.
     */
    public long nextSoundAt;
    public boolean cheatsDetected;
    public int feedCount;
    /** Successful saddlings so far; ScenarioProgression.afterSaddle reads it. */
    public int successfulVisits;
    /**
     * The player the story follows; null until one is chosen.
     */
    public UUID targetId;
    public UUID horseId;
    /**
     * The column, by x and z, where players leave the finished story.
     */
    public double finalX;
    public double finalZ;
    /**
     * Scene state kept as tags that the matching scene classes read and write.
     */
    public CompoundTag entrance = new CompoundTag();
    public CompoundTag surfaceReturn = new CompoundTag();
    public CompoundTag finale = new CompoundTag();
    public CompoundTag archive = new CompoundTag();

    public static CreepyHorseData get(ServerLevel level) {
        ServerLevel overworld = level.m_7654_().m_129783_();
        // Loads the stored tag on first use, or starts from the field defaults when no tag exists.
        return overworld.m_8895_().m_164861_(CreepyHorseData::load, CreepyHorseData::new, NAME);
    }

    public static CreepyHorseData load(CompoundTag tag) {
        CreepyHorseData data = new CreepyHorseData();
        data.read(tag);
        return data;
    }

    /** Sets every field from the tag, so reading a new world's tag resets the story in place. */
    void read(CompoundTag tag) {
        stage = tag.m_128451_("Stage");
        task = ScenarioTask.valueOf(tag.m_128461_("Task"));
        queuedTask = ScenarioTask.valueOf(tag.m_128461_("QueuedTask"));
        endsAt = tag.m_128454_("EndsAt");
        nextSoundAt = tag.m_128454_("NextSoundAt");
        cheatsDetected = tag.m_128471_("CheatsDetected");
        feedCount = tag.m_128451_("FeedCount");
        successfulVisits = tag.m_128451_("SuccessfulVisits");
        // An absent UUID key leaves the id null, which matches the save method writing it only
        // when it is set.
        targetId = tag.m_128403_("Target") ? tag.m_128342_("Target") : null;
        horseId = tag.m_128403_("Horse") ? tag.m_128342_("Horse") : null;
        finalX = tag.m_128459_("FinalX");
        finalZ = tag.m_128459_("FinalZ");
        entrance = tag.m_128469_("Entrance");
        surfaceReturn = tag.m_128469_("SurfaceReturn");
        finale = tag.m_128469_("Finale");
        archive = tag.m_128469_("Archive");
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_("Stage", stage);
        tag.m_128359_("Task", task.name());
        tag.m_128359_("QueuedTask", queuedTask.name());
        tag.m_128356_("EndsAt", endsAt);
        tag.m_128356_("NextSoundAt", nextSoundAt);
        tag.m_128379_("CheatsDetected", cheatsDetected);
        tag.m_128405_("FeedCount", feedCount);
        tag.m_128405_("SuccessfulVisits", successfulVisits);
        if (targetId != null) tag.m_128362_("Target", targetId);
        if (horseId != null) tag.m_128362_("Horse", horseId);
        tag.m_128347_("FinalX", finalX);
        tag.m_128347_("FinalZ", finalZ);
        // Copies are written, so the live tags stay separate from the saved ones.
        tag.m_128365_("Entrance", entrance.m_6426_());
        tag.m_128365_("SurfaceReturn", surfaceReturn.m_6426_());
        tag.m_128365_("Finale", finale.m_6426_());
        tag.m_128365_("Archive", archive.m_6426_());
        return tag;
    }
}
