// Stand-in for Minecraft 1.20.1's Item (not the game): an item type with its stack size.
package net.minecraft.world.item;

import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    private final int maxStackSize;

    public Item(Item.Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    /** host-internal: how many fit in one stack. */
    public int maxStackSize() {
        return maxStackSize;
    }

    @Override
    public String toString() {
        return String.valueOf(ForgeRegistries.ITEMS.getKey(this));
    }

    public static class Properties {
        private int maxStackSize = 64;

        public Properties() {
        }

        /** stacksTo: at most that many in a stack. */
        public Properties m_41487_(int maxStackSize) {
            if (maxStackSize < 1) {
                throw new IllegalArgumentException("Stack size must be at least 1");
            }
            this.maxStackSize = maxStackSize;
            return this;
        }
    }
}
