// Stand-in for Minecraft 1.20.1's ItemFrame (not the game): a frame on a block face holding one item.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemFrame extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int rotation;
    private boolean fixed;

    public ItemFrame(EntityType<? extends ItemFrame> type, Level level) {
        super(type, level);
    }

    // In the block at pos, against the block behind it (0.46875 from the centre).
    public ItemFrame(Level level, BlockPos pos, Direction direction) {
        this(EntityType.f_20462_, level);
        m_7678_(pos.m_123341_() + 0.5 - 0.46875 * direction.m_122429_(),
                pos.m_123342_() + 0.5 - 0.46875 * direction.m_122430_(),
                pos.m_123343_() + 0.5 - 0.46875 * direction.m_122431_(), 0.0F, 0.0F);
    }

    public ItemStack m_31822_() {
        return item;
    }

    // setItem: the frame holds one of the given item.
    public void m_31805_(ItemStack stack) {
        item = stack.m_41777_();
        if (!item.m_41619_()) item.m_41764_(1);
    }

    public int m_31823_() {
        return rotation;
    }

    public void m_31770_(int rotation) {
        this.rotation = Math.floorMod(rotation, 8);
    }

    // host-internal
    public boolean fixed() {
        return fixed;
    }

    // hurt: a hit drops the item, or breaks an empty frame.
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (fixed || m_20147_() || m_213877_()) return false;
        if (item.m_41619_()) {
            m_146870_();
            return true;
        }
        if (m_9236_() instanceof ServerLevel level) {
            level.m_7967_(new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), item.m_41777_()));
        }
        item = ItemStack.f_41583_;
        return true;
    }

    // interact: an empty frame takes one of the held item; a filled one turns it a step.
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (fixed) return InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand);
        if (item.m_41619_()) {
            if (held.m_41619_()) return InteractionResult.PASS;
            m_31805_(held);
            held.m_41774_(1);
            return InteractionResult.SUCCESS;
        }
        m_31770_(rotation + 1);
        return InteractionResult.SUCCESS;
    }

    // The item is saved as its registry name and count.
    @Override
    protected void m_7380_(CompoundTag tag) {
        if (!item.m_41619_()) {
            CompoundTag saved = new CompoundTag();
            saved.m_128359_("id", ForgeRegistries.ITEMS.getKey(item.m_41720_()).toString());
            saved.m_128405_("Count", item.m_41613_());
            tag.m_128365_("Item", saved);
        }
        tag.m_128405_("ItemRotation", rotation);
        tag.m_128379_("Fixed", fixed);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        CompoundTag saved = tag.m_128469_("Item");
        item = tag.m_128441_("Item") ? new ItemStack(ForgeRegistries.ITEMS.getValue(
                new ResourceLocation(saved.m_128461_("id"))), saved.m_128451_("Count")) : ItemStack.f_41583_;
        rotation = tag.m_128451_("ItemRotation");
        fixed = tag.m_128471_("Fixed");
    }
}
