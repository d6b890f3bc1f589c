// Stand-in for Minecraft 1.20.1's BlockItem (not the game): an item that stands for a block.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
    }

    /** host-internal: the block this item places. */
    public Block block() {
        return block;
    }
}
