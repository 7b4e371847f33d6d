/*
 * Plays positioned ambient sounds behind a player on the server while the threat phase has a sound
 * pool, spaced by a per-player schedule kept in PlayerDarknessState. tick checks the config, the
 * phase and whether the scheduled tick has come. It then picks a random profile for the phase,
 * places the sound in an arc behind the player, plays it and schedules the next one.
 * onPhaseChanged resets that schedule whenever the phase changes.
 */
package com.galvaria.gruereborn.ambience;

import com.galvaria.gruereborn.config.GrueConfig;
import com.galvaria.gruereborn.darkness.PlayerDarknessState;
import com.galvaria.gruereborn.darkness.ThreatPhase;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

public final class AmbientSoundManager {
    private AmbientSoundManager() {
    }

    public static void tick(ServerPlayer player, ServerLevel level, PlayerDarknessState state, long gameTick) {
        // DARK and GRUE get no ambient cues here; phases without a profile are stopped below by
        // the null check.
        if (!GrueConfig.ambientSounds() || state.phase() == ThreatPhase.DARK || state.phase() == ThreatPhase.GRUE) {
            return;
        }
        if (!state.isAmbientSoundDue(gameTick)) {
            return;
        }

        ThreadLocalRandom random = ThreadLocalRandom.current();
        SoundProfile profile = chooseProfile(state.phase(), random);
        if (profile == null) {
            return;
        }

        // Adding 180 to the yaw points behind the player, and the random offset of up to 75
        // degrees either way spreads that over a 150-degree arc.
        double rotationDegrees = player.getYRot() + 180.0F + random.nextDouble(-75.0, 75.0);
        double radians = Math.toRadians(rotationDegrees);
        // nextDouble excludes its upper bound, so Math.nextUp lets maxDistance itself be chosen.
        double distance = random.nextDouble(profile.minDistance(), Math.nextUp(profile.maxDistance()));
        // With yaw 0 and no offset the angle is 180, so sin is 0 and cos is -1, and the sound
        // lands distance blocks toward negative z.
        double x = player.getX() - Math.sin(radians) * distance;
        double y = player.getY() + random.nextDouble(-1.0, 1.5);
        double z = player.getZ() + Math.cos(radians) * distance;

        // A null excluded player means no listener is left out.
        level.playSound(null, x, y, z,
                profile.sound(),
                SoundSource.AMBIENT,
                profile.volume(),
                profile.pitch() + random.nextFloat() * profile.pitchVariance());

        // The +1 makes the configured maximum inclusive. In HUNTED, a 200-tick draw becomes 130,
        // but never less than 30.
        int nextDelay = random.nextInt(
                GrueConfig.effectiveAmbientSoundMinIntervalTicks(),
                GrueConfig.effectiveAmbientSoundMaxIntervalTicks() + 1);
        if (state.phase() == ThreatPhase.HUNTED) {
            nextDelay = Math.max(30, (int) Math.round(nextDelay * 0.65));
        }
        state.scheduleNextAmbientSound(gameTick, nextDelay);
    }

    public static void onPhaseChanged(PlayerDarknessState state, long gameTick) {
        if (state.phase() == ThreatPhase.DARK || state.phase() == ThreatPhase.GRUE) {
            // A delay of Integer.MAX_VALUE parks the schedule so nothing becomes due until a later
            // phase change reschedules it.
            state.scheduleNextAmbientSound(gameTick, Integer.MAX_VALUE);
            return;
        }
        // Give the new phase a few seconds before the first non-visual cue.
        state.scheduleNextAmbientSound(gameTick,
                ThreadLocalRandom.current()
                        .nextInt(20, 81));
    }

    /**
     * Each option within a phase has an equal chance. HUNTED mostly uses louder, nearer sounds:
     * the soul sand step goes from volume 0.22 at 5 to 9 blocks in UNEASY to 0.40 at 3 to 7.
     */
    private static SoundProfile chooseProfile(ThreatPhase phase, ThreadLocalRandom random) {
        return switch (phase) {
            case UNEASY -> random.nextBoolean()
                    ? new SoundProfile(SoundEvents.SOUL_SAND_STEP, 0.22F, 0.55F, 0.10F, 5.0, 9.0)
                    : new SoundProfile(SoundEvents.ENDERMAN_AMBIENT, 0.18F, 0.45F, 0.08F, 6.0, 11.0);
            case WATCHED -> switch (random.nextInt(3)) {
            case 0 -> new SoundProfile(SoundEvents.WARDEN_HEARTBEAT, 0.24F, 0.70F, 0.08F, 5.0, 10.0);
            case 1 -> new SoundProfile(SoundEvents.ENDERMAN_STARE, 0.18F, 0.55F, 0.08F, 7.0, 13.0);
            default -> new SoundProfile(SoundEvents.SOUL_SAND_STEP, 0.32F, 0.70F, 0.12F, 4.0, 9.0);
            };
            case HUNTED -> switch (random.nextInt(4)) {
            case 0 -> new SoundProfile(SoundEvents.WARDEN_HEARTBEAT, 0.34F, 0.78F, 0.10F, 3.0, 8.0);
            case 1 -> new SoundProfile(SoundEvents.ENDERMAN_SCREAM, 0.16F, 0.50F, 0.08F, 8.0, 14.0);
            case 2 -> new SoundProfile(SoundEvents.WARDEN_STEP, 0.35F, 0.72F, 0.10F, 4.0, 8.0);
            default -> new SoundProfile(SoundEvents.SOUL_SAND_STEP, 0.40F, 0.78F, 0.10F, 3.0, 7.0);
            };

            // With null, tick returns before playing or rescheduling anything.
            default -> null;
        };
    }

    /**
     * The played pitch is pitch plus a random share of pitchVariance, and the distance is drawn
     * between minDistance and maxDistance inclusive.
     */
    private record SoundProfile(SoundEvent sound, float volume, float pitch, float pitchVariance, double minDistance,
            double maxDistance) {
    }
}
