/*
 * Stand-in for the game (Minecraft 1.21.1): an effect given for a time.
 */
package net.minecraft.world.effect;

public record MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
}
