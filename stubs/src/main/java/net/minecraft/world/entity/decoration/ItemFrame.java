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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemFrame extends Entity {
    /** Distance from the block's centre to the face the frame hangs on, less the frame's depth. */
    private static final double FACE_OFFSET = 0.46875;

    private ItemStack item = ItemStack.f_41583_;
    private int rotation;
    private boolean fixed;
    private boolean invisible;
    private Direction direction = Direction.SOUTH;

    public ItemFrame(EntityType<? extends ItemFrame> type, Level level) {
        super(type, level);
    }

    /** A frame in the block at pos, facing direction, against the block behind it. */
    public ItemFrame(Level level, BlockPos pos, Direction direction) {
        this(EntityType.f_20462_, level);
        this.direction = direction;
        m_7678_(pos.m_123341_() + 0.5 - FACE_OFFSET * direction.m_122429_(),
                pos.m_123342_() + 0.5 - FACE_OFFSET * direction.m_122430_(),
                pos.m_123343_() + 0.5 - FACE_OFFSET * direction.m_122431_(), 0.0F, 0.0F);
    }

    @Override
    protected void m_8097_() {
    }

    public ItemStack m_31822_() {
        return item;
    }

    /** setItem: the frame holds one of the given item. */
    public void m_31805_(ItemStack stack) {
        if (stack.m_41619_()) {
            item = ItemStack.f_41583_;
        } else {
            item = stack.m_41777_();
            item.m_41764_(1);
        }
    }

    public int m_31823_() {
        return rotation;
    }

    /** setRotation: one of 8 steps of 45 degrees. */
    public void m_31770_(int rotation) {
        this.rotation = Math.floorMod(rotation, 8);
    }

    /** host-internal */
    public boolean fixed() {
        return fixed;
    }

    /** host-internal */
    public Direction direction() {
        return direction;
    }

    /** hurt: a fixed or invulnerable frame refuses; a hit drops the item, or breaks an empty frame. */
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

    /** interact: an empty frame takes one of the held item; a filled one turns it a step. Fixed frames do nothing. */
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

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (!item.m_41619_()) tag.m_128365_("Item", saveItem(item));
        tag.m_128405_("ItemRotation", rotation);
        tag.m_128379_("Fixed", fixed);
        tag.m_128379_("Invisible", invisible);
        tag.m_128359_("Facing", direction.name());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        item = tag.m_128441_("Item") ? loadItem(tag.m_128469_("Item")) : ItemStack.f_41583_;
        rotation = Math.floorMod(tag.m_128451_("ItemRotation"), 8);
        fixed = tag.m_128471_("Fixed");
        invisible = tag.m_128471_("Invisible");
        if (tag.m_128441_("Facing")) direction = Direction.valueOf(tag.m_128461_("Facing"));
    }

    /** An item as its registry name and count. */
    private static CompoundTag saveItem(ItemStack stack) {
        CompoundTag tag = new CompoundTag();
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (key == null) throw new IllegalStateException("Unregistered item in a frame: " + stack);
        tag.m_128359_("id", key.toString());
        tag.m_128405_("Count", stack.m_41613_());
        return tag;
    }

    private static ItemStack loadItem(CompoundTag tag) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(tag.m_128461_("id")));
        return item == null ? ItemStack.f_41583_ : new ItemStack(item, tag.m_128451_("Count"));
    }
}
