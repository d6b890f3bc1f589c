// Stand-in for Minecraft 1.20.1's Player (not the game): a living entity with an inventory and hands.
package net.minecraft.world.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private ItemStack offHand = ItemStack.f_41583_;

    protected Player(Level level) {
        super(EntityType.f_20532_, level);
    }

    public Inventory m_150109_() {
        return inventory;
    }

    // The main hand holds the selected hotbar slot.
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.m_8020_(inventory.f_35977_) : offHand;
    }

    // host-internal
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.f_35977_, stack);
        else offHand = stack;
    }

    @Override
    protected double eyeHeight() {
        return 1.62;
    }

    // A dead player stays in its level (not alive) until it leaves.
    @Override
    protected void die(DamageSource source) {
    }
}
