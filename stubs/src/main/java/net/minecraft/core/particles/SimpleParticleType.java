// Stand-in for Minecraft 1.20.1's SimpleParticleType (not the game): a particle kind that needs no options.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
}
