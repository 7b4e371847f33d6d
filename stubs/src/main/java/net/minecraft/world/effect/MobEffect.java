package net.minecraft.world.effect;

/**
 * Stand-in for the game (Minecraft 1.21.1): a status effect, by its name.
 */
public record MobEffect(String name) {
}
