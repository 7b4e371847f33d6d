/*
 * Stand-in for the game (Minecraft 1.21.1): a damage type read from a data file.
 */
package net.minecraft.world.damagesource;

public record DamageType(String msgId, DeathMessageType deathMessageType) {
}
