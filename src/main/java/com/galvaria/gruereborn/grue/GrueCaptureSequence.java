/*
 * Runs a timed capture before a kill. tryBegin records the start tick in the player's darkness
 * state, blinds the player with Darkness and plays a heartbeat sound. tick is then called every
 * game tick while the capture is active: it pins the grue in place, plays a whisper at one
 * configured elapsed tick, and once the kill delay has passed it kills the player and clears the
 * capture. tick returns true on that kill so the caller removes the grue.
 */
package com.galvaria.gruereborn.grue;

import com.galvaria.gruereborn.compat.CompatActions;
import com.galvaria.gruereborn.config.GrueConfig;
import com.galvaria.gruereborn.darkness.PlayerDarknessState;
import com.galvaria.gruereborn.entity.GrueEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec3;

final class GrueCaptureSequence {
    private GrueCaptureSequence() {
    }

    static boolean tryBegin(
            ServerPlayer player,
            ServerLevel level,
            GrueEntity grue,
            PlayerDarknessState state,
            long gameTick
    ) {
        // Returning false lets GrueController fall back to killing the player immediately.
        if (!GrueConfig.captureSequenceEnabled()) {
            return false;
        }

        state.beginCapture(gameTick);
        // Amplifier 0, with the ambient, particle and icon flags all false, so the effect shows no
        // particles or HUD icon.
        player.addEffect(new MobEffectInstance(
                MobEffects.DARKNESS,
                GrueConfig.captureDarknessTicks(),
                0,
                false,
                false,
                false
        ));
        // A null player argument sends the sound to every nearby listener, including the captured
        // player.
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.WARDEN_HEARTBEAT, SoundSource.HOSTILE, 1.1F, 0.55F);
        return true;
    }

    static boolean tick(
            ServerPlayer player,
            ServerLevel level,
            GrueEntity grue,
            PlayerDarknessState state,
            long gameTick
    ) {
        if (!state.isCaptureActive()) {
            return false;
        }

        // Clamped at zero so a start tick later than gameTick cannot produce a negative elapsed
        // time.
        long elapsed = Math.max(0L, gameTick - state.captureStartedGameTick());
        // Navigation and velocity are reset on every tick, keeping the grue frozen for the whole
        // capture.
        grue.getNavigation().stop();
        grue.setDeltaMovement(Vec3.ZERO);

        // Exact equality plays the whisper once, but only if tick runs on exactly that elapsed
        // value.
        if (elapsed == GrueConfig.captureWhisperTick()) {
            level.playSound(null, player.getX(), player.getEyeY(), player.getZ(), SoundEvents.ENDERMAN_SCREAM, SoundSource.HOSTILE, 0.35F, 0.38F);
        }

        // Uses >= so the kill still happens if the exact delay tick was skipped.
        if (elapsed >= GrueConfig.effectiveCaptureKillDelayTicks()) {
            CompatActions.killPlayer(player, level, grue);
            state.clearCapture();
            return true;
        }

        return false;
    }

    static void cancel(PlayerDarknessState darknessState) {
        darknessState.clearCapture();
    }
}
