/*
 * Stand-in for the game (Minecraft 1.21.1): a player's game mode.
 */
package net.minecraft.world.level;

/**
 * This stub lacks the game's ADVENTURE mode.
 */
public enum GameType {
    SURVIVAL,
    CREATIVE,
    SPECTATOR
}
