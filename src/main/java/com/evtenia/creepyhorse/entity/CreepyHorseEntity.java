/*
 * A scripted mob that keeps its animation name, animation age and saddled flag in synced entity
 * data, so the client renderer sees what the server sets. Scenes stop its navigation and then
 * either hold it in place or shift it by a step, and a new animation name restarts the age at 0.
 * Using the tested item on an unsaddled horse uses up one item and marks the horse saddled. All
 * three values go into the entity's save tag and come back from it.
 */
package com.evtenia.creepyhorse.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** The scripted horse: the scenes move it and name its animation, which the renderer plays. */
public class CreepyHorseEntity extends PathfinderMob {
    /**
     * Synced name of the animation to play; it starts as idle.
     */
    private static final EntityDataAccessor<String> ANIMATION =
            SynchedEntityData.m_135353_(CreepyHorseEntity.class, EntityDataSerializers.f_135030_);
    /**
     * Synced age of the current animation, changed only through setAnimationAge.
     */
    private static final EntityDataAccessor<Integer> ANIMATION_AGE =
            SynchedEntityData.m_135353_(CreepyHorseEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> SADDLED =
            SynchedEntityData.m_135353_(CreepyHorseEntity.class, EntityDataSerializers.f_135035_);

    public CreepyHorseEntity(EntityType<? extends CreepyHorseEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Mob defaults, plus two attributes set to 30 and 0.25.
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 30.0D).m_22268_(Attributes.f_22279_, 0.25D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Each synced key needs a default defined here before it is read or set.
        this.f_19804_.m_135372_(ANIMATION, "idle");
        this.f_19804_.m_135372_(ANIMATION_AGE, 0);
        this.f_19804_.m_135372_(SADDLED, false);
    }

    public String getAnimationName() {
        return this.f_19804_.m_135370_(ANIMATION);
    }

    /** A new animation starts at age 0. */
    private void setAnimation(String animation) {
        // Asking again for the current animation does nothing, so repeated calls on every tick
        // leave the age alone.
        if (!animation.equals(getAnimationName())) {
            this.f_19804_.m_135381_(ANIMATION, animation);
            setAnimationAge(0);
        }
    }

    public void setAnimationAge(int age) {
        this.f_19804_.m_135381_(ANIMATION_AGE, age);
    }

    public float getAnimationAge(float partialTick) {
        // Adds the partial tick so rendering is smooth between updates: age 12 at partialTick 0.25
        // gives 12.25.
        return this.f_19804_.m_135370_(ANIMATION_AGE) + partialTick;
    }

    public void standStill(String animation) {
        // Stopping any path keeps navigation from pulling the horse off its scripted spot.
        this.m_21573_().m_26573_();
        setAnimation(animation);
    }

    /** Moves by the step at once, facing along it. */
    public void scriptedMove(Vec3 step, String animation) {
        this.m_21573_().m_26573_();
        setAnimation(animation);
        // Very short steps skip turning, so the horse keeps its facing. atan2(-x, z) gives yaw 0
        // for a step along +z and -90 for a step along +x.
        if (step.m_165925_() > 1.0E-6D) {
            float yaw = (float) Math.toDegrees(Math.atan2(-step.f_82479_, step.f_82481_));
            this.m_146922_(yaw);
            this.m_5618_(yaw);
            this.m_5616_(yaw);
        }
        this.m_6034_(this.m_20185_() + step.f_82479_, this.m_20186_() + step.f_82480_, this.m_20189_() + step.f_82481_);
    }

    public void trackPlayer(ServerPlayer player) {
        this.m_21563_().m_24960_(player, 30.0F, 30.0F);
    }

    public boolean isSaddled() {
        return this.f_19804_.m_135370_(SADDLED);
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // An already saddled horse, or any other item in hand, falls back to the default
        // interaction.
        if (isSaddled() || !stack.m_150930_(Items.f_42450_)) {
            return super.m_6071_(player, hand);
        }
        // The scenario tick reads this flag through isSaddled to notice a successful saddling.
        this.f_19804_.m_135381_(SADDLED, true);
        stack.m_41774_(1);
        return InteractionResult.SUCCESS;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128359_("Animation", getAnimationName());
        tag.m_128405_("AnimationAge", this.f_19804_.m_135370_(ANIMATION_AGE));
        tag.m_128379_("Saddled", isSaddled());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Restores the name and age as they were saved, so a loaded horse resumes partway through
        // its animation.
        this.f_19804_.m_135381_(ANIMATION, tag.m_128461_("Animation"));
        setAnimationAge(tag.m_128451_("AnimationAge"));
        this.f_19804_.m_135381_(SADDLED, tag.m_128471_("Saddled"));
    }
}
