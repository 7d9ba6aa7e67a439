// Stand-in for Minecraft's ParticleTypes.
package net.minecraft.core.particles;

/**
 * Holds only POOF; vanilla has many more.
 */
public final class ParticleTypes {
    private ParticleTypes() {}

    public static final SimpleParticleType POOF = new SimpleParticleType("poof");
}
