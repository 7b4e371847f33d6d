package net.minecraft.sounds;

/**
 * Stand-in for the game (Minecraft 1.21.1): the volume category of a sound.
 */
public enum SoundSource {
    AMBIENT,
    HOSTILE
}
