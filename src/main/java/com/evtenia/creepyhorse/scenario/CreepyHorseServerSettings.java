/*
 * Keeps one saved server-wide flag, whether a player is kicked on capture, and sends it to
 * clients. get fetches the saved instance under NAME, either through load or, with the flag false,
 * through the constructor. The setter changes the flag and calls m_77762_; m_7176_ writes the flag
 * back. sendTo sends the flag to one player, and broadcast does this for each listed player.
 */
package com.evtenia.creepyhorse.scenario;

import com.evtenia.creepyhorse.network.CreepyHorseNetwork;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

public final class CreepyHorseServerSettings extends SavedData {
    private static final String NAME = "creepyhorse_server_settings";

    private boolean kickPlayerOnCapture;

    public static CreepyHorseServerSettings get(ServerLevel level) {
        ServerLevel overworld = level.m_7654_().m_129783_();
        // A new instance made through the constructor starts with kickPlayerOnCapture false, the
        // Java field default.
        return overworld.m_8895_().m_164861_(CreepyHorseServerSettings::load, CreepyHorseServerSettings::new, NAME);
    }

    public static CreepyHorseServerSettings load(CompoundTag tag) {
        CreepyHorseServerSettings settings = new CreepyHorseServerSettings();
        // Falls back to the older "ResetScenarioOnCapture" key when the current one is absent
        settings.kickPlayerOnCapture = tag.m_128441_("KickPlayerOnCapture")
                ? tag.m_128471_("KickPlayerOnCapture")
                : tag.m_128471_("ResetScenarioOnCapture");
        return settings;
    }

    public boolean kickPlayerOnCapture() {
        return kickPlayerOnCapture;
    }

    public void setKickPlayerOnCapture(boolean kickPlayerOnCapture) {
        this.kickPlayerOnCapture = kickPlayerOnCapture;
        this.m_77762_();
    }

    public static void sendTo(ServerPlayer player) {
        CreepyHorseServerSettings settings = get(player.m_284548_());
        CreepyHorseNetwork.sendServerSettings(
                player,
                settings.kickPlayerOnCapture(),
                player.m_20310_(2));
    }

    public static void broadcast(MinecraftServer server) {
        // sendTo calls get again for each player, so each one gets the flag's current value.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            sendTo(player);
        }
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Only the current key is written. A tag loaded from the older key alone is saved under
        // KickPlayerOnCapture from then on.
        tag.m_128379_("KickPlayerOnCapture", kickPlayerOnCapture);
        return tag;
    }
}
