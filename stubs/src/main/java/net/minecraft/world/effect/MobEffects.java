/*
 * Stand-in for the game (Minecraft 1.21.1): the effects that the mod gives.
 */
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect DARKNESS = new MobEffect("darkness");

    private MobEffects() {
    }
}
