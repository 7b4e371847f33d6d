/*
 * Stand-in for the game (Minecraft 1.21.1): a particle type, by its name.
 */
package net.minecraft.core.particles;

public record ParticleOptions(String name) {
}
