// Stand-in for Minecraft 1.20.1's SimpleParticleType (not the game): a particle kind that needs no options.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
    private final String name;

    /** host-internal: the name is only for printing. */
    public SimpleParticleType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
