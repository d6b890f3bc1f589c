// Stand-in for Minecraft 1.20.1's ParticleTypes (not the game): the particle kinds the mod sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType f_123783_ = new SimpleParticleType();
}
