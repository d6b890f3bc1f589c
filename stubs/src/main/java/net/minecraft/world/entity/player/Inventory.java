// Stand-in for Minecraft 1.20.1's Inventory (not the game): a player's 36 slots and the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] items = new ItemStack[36];
    public int f_35977_;

    public Inventory() {
        Arrays.fill(items, ItemStack.f_41583_);
    }

    public int m_6643_() {
        return items.length;
    }

    public ItemStack m_8020_(int slot) {
        return items[slot];
    }

    // host-internal
    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    // add: all of the stack, onto stacks of the same item then into empty slots; or, when it does not fit, none.
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int max = stack.maxStackSize();
        int room = 0;
        for (ItemStack slot : items) {
            if (slot.m_41619_()) room += max;
            else if (slot.m_41720_() == stack.m_41720_()) room += Math.max(0, max - slot.m_41613_());
        }
        if (room < stack.m_41613_()) return false;
        int left = stack.m_41613_();
        for (ItemStack slot : items) {
            if (left > 0 && !slot.m_41619_() && slot.m_41720_() == stack.m_41720_() && slot.m_41613_() < max) {
                int moved = Math.min(left, max - slot.m_41613_());
                slot.m_41764_(slot.m_41613_() + moved);
                left -= moved;
            }
        }
        for (int i = 0; i < items.length && left > 0; i++) {
            if (items[i].m_41619_()) {
                int moved = Math.min(left, max);
                items[i] = new ItemStack(stack.m_41720_(), moved);
                left -= moved;
            }
        }
        stack.m_41764_(0);
        return true;
    }
}
