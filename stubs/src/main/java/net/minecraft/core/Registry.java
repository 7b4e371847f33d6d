package net.minecraft.core;

/**
 * Stand-in for the game (Minecraft 1.21.1): the type that registry keys name.
 */
public interface Registry<T> {
}
