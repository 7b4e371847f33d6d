/*
 * Stand-in for the game (Minecraft 1.21.1): the id of a synched value.
 */
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
