// Stand-in for Minecraft 1.20.1's Player (not the game): a named living entity with an inventory.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory();

    /** host-internal */
    protected Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
    }

    /** host-internal */
    public String name() {
        return name;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    /** The main hand holds the selected hotbar slot. */
    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.m_8020_(inventory.f_35977_) : super.m_21120_(hand);
    }

    /** host-internal */
    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.f_35977_, stack);
        else super.setItemInHand(hand, stack);
    }

    /** displayClientMessage: shown to the player (chat, or above the hotbar); nothing here. */
    public void m_5661_(Component message, boolean actionBar) {
    }

    /** hasPermissions: a plain player has none. */
    public boolean m_20310_(int level) {
        return false;
    }

    @Override
    protected double eyeHeight() {
        return 1.62;
    }

    /** A dead player stays in its level (it is not alive) until it leaves. */
    @Override
    protected void die(DamageSource source) {
    }

    @Override
    public String toString() {
        return "Player[" + name + "]";
    }
}
