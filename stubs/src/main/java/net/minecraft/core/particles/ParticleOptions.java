package net.minecraft.core.particles;

/**
 * Stand-in for the game (Minecraft 1.21.1): a particle type, by its name.
 */
public record ParticleOptions(String name) {
}
