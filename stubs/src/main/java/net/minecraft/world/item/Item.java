// Stand-in for Minecraft 1.20.1's Item (not the game): an item type with its stack size.
package net.minecraft.world.item;

public class Item {
    private final int maxStackSize;

    public Item(Item.Properties properties) { this.maxStackSize = properties.maxStackSize; }

    /** host-internal: how many fit in one stack. */
    public int maxStackSize() { return maxStackSize; }

    public static class Properties {
        private int maxStackSize = 64;

        public Properties m_41487_(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }
    }
}
