package net.minecraft.world.level;

/**
 * Stand-in for the game (Minecraft 1.21.1): a player's game mode.
 */
public enum GameType {
    SURVIVAL,
    CREATIVE,
    SPECTATOR
}
