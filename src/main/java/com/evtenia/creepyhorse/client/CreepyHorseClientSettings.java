/*
 * Client-side copy of the world capture settings sent by the server. receive stores them and marks
 * them received; reset sets every flag back to false. setKickPlayerOnCapture changes only the
 * local value, and the config screen reads it for its labels.
 */
package com.evtenia.creepyhorse.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class CreepyHorseClientSettings {
    /**
     * Stays false until the first receive, which lets the config screen show a waiting line.
     */
    private static boolean received;
    private static boolean kickPlayerOnCapture;
    private static boolean canEdit;

    private CreepyHorseClientSettings() {
    }

    public static void receive(boolean kickOnCapture, boolean editable) {
        received = true;
        kickPlayerOnCapture = kickOnCapture;
        canEdit = editable;
    }

    public static boolean received() {
        return received;
    }

    public static void reset() {
        received = false;
        kickPlayerOnCapture = false;
        canEdit = false;
    }

    public static boolean kickPlayerOnCapture() {
        return kickPlayerOnCapture;
    }

    public static boolean canEdit() {
        return canEdit;
    }

    public static void setKickPlayerOnCapture(boolean value) {
        kickPlayerOnCapture = value;
    }
}
