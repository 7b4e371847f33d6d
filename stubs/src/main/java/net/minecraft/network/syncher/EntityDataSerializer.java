package net.minecraft.network.syncher;

/**
 * Stand-in for the game (Minecraft 1.21.1): the kind of a synched value.
 */
public interface EntityDataSerializer<T> {
}
