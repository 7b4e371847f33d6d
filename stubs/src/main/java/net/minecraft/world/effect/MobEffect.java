/*
 * Stand-in for the game (Minecraft 1.21.1): a status effect, by its name.
 */
package net.minecraft.world.effect;

public record MobEffect(String name) {
}
