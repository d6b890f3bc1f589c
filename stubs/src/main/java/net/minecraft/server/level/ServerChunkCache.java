// Stand-in for Minecraft 1.20.1's ServerChunkCache (not the game): chunk tickets are kept in a list and have no effect.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.level.ChunkPos;

public class ServerChunkCache {
    /** host-internal: one region ticket as it was added. */
    public record Ticket(TicketType<?> type, ChunkPos pos, int radius, Object value) {
    }

    private final List<Ticket> tickets = new ArrayList<>();

    /** Adding a ticket that is already held changes nothing. */
    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int radius, T value) {
        Ticket ticket = new Ticket(type, pos, radius, value);
        if (!tickets.contains(ticket)) tickets.add(ticket);
    }

    public <T> void m_8438_(TicketType<T> type, ChunkPos pos, int radius, T value) {
        tickets.remove(new Ticket(type, pos, radius, value));
    }

    /** host-internal: the tickets held now. */
    public List<Ticket> tickets() {
        return Collections.unmodifiableList(tickets);
    }
}
