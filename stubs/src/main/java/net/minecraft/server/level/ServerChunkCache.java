// Stand-in for Minecraft 1.20.1's ServerChunkCache (not the game): chunks are not modelled (all count as loaded), so tickets have no effect.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;

public class ServerChunkCache {
    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int radius, T value) {
    }

    public <T> void m_8438_(TicketType<T> type, ChunkPos pos, int radius, T value) {
    }
}
