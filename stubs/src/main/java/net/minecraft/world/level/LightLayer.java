package net.minecraft.world.level;

/**
 * Stand-in for the game (Minecraft 1.21.1): the two kinds of light.
 */
public enum LightLayer {
    SKY,
    BLOCK
}
