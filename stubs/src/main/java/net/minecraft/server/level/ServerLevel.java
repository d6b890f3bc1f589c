// Stand-in for Minecraft 1.20.1's ServerLevel (not the game): a level of a server, with its entities, tickets, particles and saved data.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level {
    /** host-internal: one m_8767_ call as it was made. */
    public record SentParticles(ParticleOptions options, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
    }

    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    /** host-internal: every particle burst sent in this level. */
    public final List<SentParticles> particles = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, int minY, int height) {
        super(dimension, false, minY, height);
        this.server = server;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    /** The rules are the server's, shared by all its levels. */
    @Override
    public GameRules m_46469_() {
        return server.gameRules();
    }

    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : liveEntities()) {
            if (entity instanceof ServerPlayer player) players.add(player);
        }
        return players;
    }

    public Entity m_8791_(UUID id) {
        for (Entity entity : liveEntities()) {
            if (entity.m_20148_().equals(id)) return entity;
        }
        return null;
    }

    public Iterable<Entity> m_8583_() {
        return liveEntities();
    }

    /**
     * Posts EntityJoinLevelEvent; a cancel keeps the entity out. An entity already removed, or
     * whose UUID is already in this level, is not added.
     */
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || m_8791_(entity.m_20148_()) != null) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        addEntity(entity);
        return true;
    }

    /** Recorded in particles; gives the number of players in this level, who would see it. */
    public <T extends ParticleOptions> int m_8767_(T options, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        particles.add(new SentParticles(options, x, y, z, count, dx, dy, dz, speed));
        return m_6907_().size();
    }

    /** host-internal: one game tick of this level: game time +1, then every entity ticks. */
    public void tick() {
        setGameTime(m_46467_() + 1);
        tickEntities();
    }
}
