// Stand-in for Minecraft 1.20.1's DustParticleOptions (not the game): coloured dust of a given size.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public record DustParticleOptions(Vector3f color, float scale) implements ParticleOptions {
}
