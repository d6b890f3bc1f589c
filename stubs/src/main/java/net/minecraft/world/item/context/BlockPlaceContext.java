// Stand-in for Minecraft 1.20.1's BlockPlaceContext (not the game): who places a block, for its placement state.
package net.minecraft.world.item.context;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;

public class BlockPlaceContext {
    private final Player player;

    /** host-internal: a placement by that player (null: no player). */
    public BlockPlaceContext(Player player) { this.player = player; }

    // getHorizontalDirection: where the placing player faces; north without a player.
    public Direction m_8125_() { return player == null ? Direction.NORTH : player.m_6350_(); }
}
