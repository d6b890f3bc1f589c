// Stand-in for Minecraft 1.20.1's Horse (not the game): a mob with a coat variant and an age.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Horse extends PathfinderMob {
    private Variant variant = Variant.WHITE;
    private int age;

    public Horse(EntityType<? extends Horse> type, Level level) {
        super(type, level);
    }

    public void m_28464_(Variant variant) {
        this.variant = variant;
    }

    public Variant m_28554_() {
        return variant;
    }

    // setAge: below 0 a foal, 0 an adult.
    public void m_146762_(int age) {
        this.age = age;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128359_("Variant", variant.name());
        tag.m_128405_("Age", age);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Variant")) variant = Variant.valueOf(tag.m_128461_("Variant"));
        age = tag.m_128451_("Age");
    }
}
