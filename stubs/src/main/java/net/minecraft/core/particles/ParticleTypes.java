/*
 * Stand-in for the game (Minecraft 1.21.1): the particles that the mod sends.
 */
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions SMOKE = new ParticleOptions("smoke");
    public static final ParticleOptions LARGE_SMOKE = new ParticleOptions("large_smoke");
    public static final ParticleOptions ASH = new ParticleOptions("ash");
    public static final ParticleOptions END_ROD = new ParticleOptions("end_rod");

    private ParticleTypes() {
    }
}
