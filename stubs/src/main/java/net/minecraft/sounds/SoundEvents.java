/*
 * Stand-in for the game (Minecraft 1.21.1): the sounds that the mod plays.
 */
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent SOUL_SAND_STEP = sound("block.soul_sand.step");
    public static final SoundEvent ENDERMAN_AMBIENT = sound("entity.enderman.ambient");
    public static final SoundEvent ENDERMAN_STARE = sound("entity.enderman.stare");
    public static final SoundEvent ENDERMAN_SCREAM = sound("entity.enderman.scream");
    public static final SoundEvent WARDEN_HEARTBEAT = sound("entity.warden.heartbeat");
    public static final SoundEvent WARDEN_STEP = sound("entity.warden.step");

    private SoundEvents() {
    }

    private static SoundEvent sound(String path) {
        return new SoundEvent(ResourceLocation.fromNamespaceAndPath("minecraft", path));
    }
}
