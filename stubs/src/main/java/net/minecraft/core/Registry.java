/*
 * Stand-in for the game (Minecraft 1.21.1): the type that registry keys name.
 */
package net.minecraft.core;

public interface Registry<T> {
}
