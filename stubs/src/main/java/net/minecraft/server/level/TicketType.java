// Stand-in for Minecraft 1.20.1's TicketType (not the game): the kind of a chunk ticket, typed by its value.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;

public class TicketType<T> {
    public static final TicketType<BlockPos> f_9447_ = new TicketType<>();
}
