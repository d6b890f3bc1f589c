/*
 * Draws the horse entity by skinning a skeletal mesh, loaded once in the constructor, into two
 * shared float arrays and writing the result to a vertex buffer. Each frame, a per-entity
 * PoseTransition tracks animation changes and produces a blend weight, so BbsSkeletalModel can
 * crossfade from the previous animation to the current one. The skinned arrays are only recomputed
 * when an input differs from the values cached in the sampled* fields, which are shared by every
 * entity this renderer draws. A saddle part is then drawn from the model's "saddle" bone
 * transform, and the texture follows the configured quality, except during the "exposed"
 * animation.
 */
package com.evtenia.creepyhorse.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.evtenia.creepyhorse.client.model.BbsSkeletalModel;
import com.evtenia.creepyhorse.config.CreepyHorseClientConfig;
import com.evtenia.creepyhorse.entity.CreepyHorseEntity;

import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CreepyHorseRenderer extends EntityRenderer<CreepyHorseEntity> {
    private static final Logger LOGGER = LoggerFactory.getLogger(CreepyHorseRenderer.class);
    private static final ResourceLocation MODEL = new ResourceLocation("creepyhorse", "models/creepy_horse.chmesh");
    private static final ResourceLocation HIGH_TEXTURE = new ResourceLocation("creepyhorse", "textures/entity/creepy_horse_high.png");
    private static final ResourceLocation MEDIUM_TEXTURE = new ResourceLocation("creepyhorse", "textures/entity/creepy_horse_medium.png");
    private static final ResourceLocation LOW_TEXTURE = new ResourceLocation("creepyhorse", "textures/entity/creepy_horse_low.png");
    private static final ResourceLocation EXPOSED_TEXTURE = new ResourceLocation("creepyhorse", "textures/entity/creepy_horse_exposed.png");
    private static final ResourceLocation SADDLE_TEXTURE =
            new ResourceLocation("minecraft", "textures/entity/horse/horse_brown.png");

    private final ModelPart saddle;
    private final Matrix3f saddleNormal = new Matrix3f();
    private final BbsSkeletalModel model;
    /**
     * Holds x, y, z for each mesh vertex in the current pose, so vertex i starts at index i * 3;
     * sized from vertexCount() and zero-length when the model failed to load.
     */
    private final float[] skinnedPositions;
    private final float[] skinnedNormals;
    private String sampledAnimation;
    /**
     * Starts as NaN so the first comparison with any tick differs and the first render always
     * skins.
     */
    private float sampledTick = Float.NaN;
    private float sampledLookYaw;
    private float sampledLookPitch;
    private String sampledPreviousAnimation;
    private float sampledPreviousTick;
    private float sampledBlend;
    /**
     * Weak keys let an entity's transition state go away with the entity without explicit removal.
     */
    private final Map<CreepyHorseEntity, PoseTransition> transitions = new WeakHashMap<>();
    private CreepyHorseClientConfig.ModelQuality sampledQuality;

    public CreepyHorseRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.saddle = context.m_174023_(ModelLayers.f_171186_).m_171324_("body").m_171324_("saddle");
        this.f_114477_ = 0.9F;
        // A load failure is logged rather than thrown, leaving model null; rendering then falls
        // back to the superclass and skips the mesh.
        BbsSkeletalModel loadedModel = null;
        try {
            loadedModel = BbsSkeletalModel.load(MODEL);
        } catch (Exception exception) {
            LOGGER.error("Could not load the horse model for longhorse.jar", exception);
        }
        this.model = loadedModel;
        int frameSize = loadedModel == null ? 0 : loadedModel.vertexCount();
        this.skinnedPositions = new float[frameSize * 3];
        this.skinnedNormals = new float[frameSize * 3];
    }

    @Override
    public boolean m_5523_(CreepyHorseEntity entity, Frustum frustum, double cameraX, double cameraY, double cameraZ) {
        String animation = entity.getAnimationName();
        // These three animations get a taller culling box, 7 rather than 4 blocks, in addition to
        // the 5-block horizontal growth.
        double cullHeight = animation.equals("hide_idle") || animation.equals("neck_movement")
                || animation.equals("neck_hold") ? 7.0D : 4.0D;
        AABB cullBox = entity.m_20191_().m_82377_(5.0D, cullHeight, 5.0D);
        // Drawn only if the camera check passes and either the entity flag f_19811_ is set or the
        // enlarged box meets the frustum.
        return entity.m_6000_(cameraX, cameraY, cameraZ)
                && (entity.f_19811_ || frustum.m_113029_(cullBox));
    }

    @Override
    public void m_7392_(CreepyHorseEntity entity, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        if (this.model == null) {
            super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
            return;
        }
        CreepyHorseClientConfig.ModelQuality quality = CreepyHorseClientConfig.modelQuality();
        String animation = entity.getAnimationName();
        boolean finaleAnimation = animation.equals("final_thrash")
                || animation.equals("final_inverted") || animation.equals("being_eaten")
                || animation.equals("exposed");
        // Finale animations and "neck_movement" use the entity's own animation age; all others run
        // off the entity's tick count plus partialTick.
        boolean timedAnimation = finaleAnimation
                || animation.equals("neck_movement");
        float animationTick = timedAnimation
                ? entity.getAnimationAge(partialTick) : entity.f_19797_ + partialTick;
        // Non-finale ticks are snapped down to a multiple of the quality's frame step, e.g. tick
        // 23.7 with step 2 becomes floor(11.85) * 2 = 22, so frames between steps reuse the cached
        // pose.
        if (!finaleAnimation && quality.frameStep() > 0)
            animationTick = (float) Math.floor(animationTick / quality.frameStep()) * quality.frameStep();
        float lookYaw = Mth.m_14177_(Mth.m_14189_(partialTick, entity.f_20886_, entity.m_6080_()) - entityYaw);
        float lookPitch = Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_());
        float currentTick = entity.f_19797_ + partialTick;
        PoseTransition transition = this.transitions.get(entity);
        // The first render of an entity starts with no previous animation and duration 0, so it
        // shows the current pose fully.
        if (transition == null) {
            transition = new PoseTransition(animation, animationTick);
            this.transitions.put(entity, transition);
        } else if (!animation.equals(transition.animation)) {
            // On a switch, the old animation is frozen at the last tick it was drawn at and the
            // blend clock restarts from the current entity tick.
            transition.previousAnimation = transition.animation;
            transition.previousTick = transition.lastTick;
            transition.startedAt = currentTick;
            transition.duration = transitionTicks(transition.animation, animation);
            transition.animation = animation;
        }
        transition.lastTick = animationTick;
        float transitionAge = Math.max(0.0F, currentTick - transition.startedAt);
        float blend = transition.duration <= 0 ? 1.0F
                : Math.min(1.0F, transitionAge / transition.duration);
        // Smoothstep easing of the linear progress: at age 2.5 of a 10-tick transition, 0.25
        // becomes 0.0625 * 2.5 = 0.15625.
        blend = blend * blend * (3.0F - 2.0F * blend);
        // Once fully blended, the previous animation is dropped so later frames take the
        // single-animation skin path.
        if (blend == 1.0F) transition.previousAnimation = null;
        // The outgoing animation keeps advancing from its frozen tick by the time elapsed since
        // the switch.
        float previousTick = transition.previousTick + transitionAge;
        // The arrays are shared by every entity, so any difference in animation, tick, quality,
        // look angles, previous animation or blend forces a reskin; the previous tick only matters
        // while the blend is below 1.
        if (!entity.getAnimationName().equals(this.sampledAnimation)
                || animationTick != this.sampledTick || quality != this.sampledQuality
                || lookYaw != this.sampledLookYaw || lookPitch != this.sampledLookPitch
                || !Objects.equals(transition.previousAnimation, this.sampledPreviousAnimation)
                || blend != this.sampledBlend
                || (blend < 1.0F && previousTick != this.sampledPreviousTick)) {
            if (transition.previousAnimation != null)
                this.model.skinTransition(transition.previousAnimation, previousTick,
                        animation, animationTick, blend, quality,
                        lookYaw, lookPitch, this.skinnedPositions, this.skinnedNormals);
            else this.model.skin(animation, animationTick, quality,
                    lookYaw, lookPitch, this.skinnedPositions, this.skinnedNormals);
            this.sampledAnimation = entity.getAnimationName();
            this.sampledTick = animationTick;
            this.sampledQuality = quality;
            this.sampledLookYaw = lookYaw;
            this.sampledLookPitch = lookPitch;
            this.sampledPreviousAnimation = transition.previousAnimation;
            this.sampledPreviousTick = previousTick;
            this.sampledBlend = blend;
        }

        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-entityYaw));
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f entityMatrix = pose.m_252922_();
        Matrix3f entityNormal = pose.m_252943_();
        VertexConsumer consumer = bufferSource.m_6299_(
                RenderType.m_110458_(m_5478_(entity)));
        // Each group of three vertices forms a triangle, written as four vertices with the third
        // repeated, so the mesh's vertex count is expected to be a multiple of three.
        for (int vertex = 0; vertex < this.model.vertexCount(); vertex += 3) {
            emitVertex(consumer, entityMatrix, entityNormal, vertex, packedLight);
            emitVertex(consumer, entityMatrix, entityNormal, vertex + 1, packedLight);
            emitVertex(consumer, entityMatrix, entityNormal, vertex + 2, packedLight);
            emitVertex(consumer, entityMatrix, entityNormal, vertex + 2, packedLight);
        }

        if (entity.isSaddled()) {
            poseStack.m_85836_();
            // The saddle follows the "saddle" bone from the most recent skin call, which was just
            // made or reused above.
            Matrix4f saddleMatrix = this.model.boneTransform("saddle");
            poseStack.m_252931_(saddleMatrix);
            // Normals need the inverse transpose of the bone matrix; it is skipped when the
            // determinant is near zero because such a matrix cannot be inverted.
            this.saddleNormal.set(saddleMatrix);
            if (Math.abs(this.saddleNormal.determinant()) > 1.0E-12F)
                poseStack.m_85850_().m_252943_().mul(this.saddleNormal.invert().transpose());
            poseStack.m_85837_(0.0D, 1.75D, -0.37D);
            // The negative y and z scale factors flip the saddle part on those axes after the
            // offset above.
            poseStack.m_85841_(1.35F, -1.0F, -1.0F);
            this.saddle.m_104301_(poseStack,
                    bufferSource.m_6299_(RenderType.m_110458_(SADDLE_TEXTURE)),
                    packedLight, OverlayTexture.f_118083_);
            poseStack.m_85849_();
        }
        poseStack.m_85849_();
        // The superclass render runs after the pose stack is restored, both here and in the
        // null-model path.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(CreepyHorseEntity entity) {
        if (entity.getAnimationName().equals("exposed")) return EXPOSED_TEXTURE;
        return textureFor(CreepyHorseClientConfig.modelQuality());
    }

    private void emitVertex(VertexConsumer consumer, Matrix4f pose, Matrix3f normal, int vertex, int packedLight) {
        // Positions and normals share the same three-floats-per-vertex layout, so one offset
        // indexes both arrays.
        int offset = vertex * 3;
        consumer.m_252986_(pose,
                        this.skinnedPositions[offset],
                        this.skinnedPositions[offset + 1],
                        this.skinnedPositions[offset + 2])
                .m_6122_(255, 255, 255, 255)
                .m_7421_(this.model.u(vertex), this.model.v(vertex))
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_252939_(normal, skinnedNormals[offset],
                        this.skinnedNormals[offset + 1], this.skinnedNormals[offset + 2])
                .m_5752_();
    }

    private static ResourceLocation textureFor(CreepyHorseClientConfig.ModelQuality quality) {
        return switch (quality) {
            case HIGH -> HIGH_TEXTURE;
            case MEDIUM -> MEDIUM_TEXTURE;
            case LOW -> LOW_TEXTURE;
        };
    }

    /**
     * Rules are checked in order and the first match wins: any finale switch is instant, entering
     * "crouch" takes 10 ticks, "neck_movement" to "neck_hold" is instant before the general
     * 12-tick neck rule, and unlisted pairs return 0, which makes the blend 1 at once.
     */
    private static int transitionTicks(String from, String to) {
        if (isFinale(from) || isFinale(to)) return 0;
        if (to.equals("crouch")) return 10;
        if (to.equals("neck_hold") && from.equals("neck_movement")) return 0;
        if (from.equals("neck_movement") || from.equals("neck_hold")) return 12;
        if (from.equals("crouch") || from.equals("hide_idle")
                || to.equals("hide_idle")) return 12;
        if (from.equals("corridor_walk") || to.equals("corridor_walk")
                || from.equals("guide_walk") || to.equals("guide_walk")) return 8;
        if (from.equals("eat") || to.equals("eat")
                || from.equals("corridor") || to.equals("corridor")
                || from.equals("descending") || to.equals("descending")) return 8;
        return 0;
    }

    private static boolean isFinale(String animation) {
        return animation.equals("final_thrash") || animation.equals("final_inverted")
                || animation.equals("being_eaten") || animation.equals("exposed");
    }

    /**
     * Per-entity state for a crossfade between two animations; duration is in ticks and compared
     * against the current entity tick minus startedAt.
     */
    private static final class PoseTransition {
        private String animation;
        private String previousAnimation;
        private float lastTick;
        private float previousTick;
        private float startedAt;
        private int duration;

        private PoseTransition(String animation, float tick) {
            this.animation = animation;
            this.lastTick = tick;
        }
    }
}
