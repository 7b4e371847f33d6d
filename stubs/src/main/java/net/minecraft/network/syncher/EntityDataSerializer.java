/*
 * Stand-in for the game (Minecraft 1.21.1): the kind of a synched value.
 */
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
