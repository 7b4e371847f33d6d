package net.minecraft.world.effect;

/**
 * Stand-in for the game (Minecraft 1.21.1): the effects that the mod gives.
 */
public final class MobEffects {
    public static final MobEffect DARKNESS = new MobEffect("darkness");

    private MobEffects() {
    }
}
