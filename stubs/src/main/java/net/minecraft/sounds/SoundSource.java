/*
 * Stand-in for the game (Minecraft 1.21.1): the volume category of a sound.
 */
package net.minecraft.sounds;

public enum SoundSource {
    AMBIENT,
    HOSTILE
}
