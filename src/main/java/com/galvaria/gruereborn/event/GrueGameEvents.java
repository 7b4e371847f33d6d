/*
 * Drives the per-player darkness threat from the player tick. Each player's PlayerDarknessState
 * lives in a UUID-keyed map, created on the first tick and dropped on logout or server stop. Every
 * tick, an ineligible player is reset. Every second tick, an active GRUE phase is either cleared
 * by light or advanced. Every tenth tick, light is sampled to grow or decay darkness, update the
 * phase and drive cues, ambience and manifestations. Cleanup discards the manifestation before the
 * grue.
 */
package com.galvaria.gruereborn.event;

import com.galvaria.gruereborn.ambience.AmbientSoundManager;
import com.galvaria.gruereborn.config.GrueConfig;
import com.galvaria.gruereborn.darkness.PlayerDarknessState;
import com.galvaria.gruereborn.darkness.ThreatCueManager;
import com.galvaria.gruereborn.darkness.ThreatPhase;
import com.galvaria.gruereborn.grue.GrueController;
import com.galvaria.gruereborn.grue.ManifestationController;
import com.galvaria.gruereborn.network.GrueNetworking;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class GrueGameEvents {
    private static final int SAMPLE_INTERVAL_TICKS = 10;
    private static final int GRUE_UPDATE_INTERVAL_TICKS = 2;
    private static final int SAFE_DECAY_PER_SAMPLE = 40;
    /**
     * An entry exists from a player's first tick until logout or server stop.
     */
    private static final Map<UUID, PlayerDarknessState> STATES = new ConcurrentHashMap<>();

    private GrueGameEvents() {
    }

    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }

        UUID playerId = player.getUUID();
        PlayerDarknessState state = STATES.computeIfAbsent(playerId, ignored -> new PlayerDarknessState());
        long gameTick = level.getGameTime();

        // Ineligible players are reset on every tick, not only on sample ticks, so dying or
        // switching to creative drops an active threat at once.
        if (!isEligible(player)) {
            cleanupPlayerThreat(player, state);
            if (GrueConfig.phaseOverlayEnabled()) {
                GrueNetworking.sendOverlayClear(player);
            }
            state.resetDarkness();
            return;
        }

        // Timing uses level game time, so all players in a level act on the same ticks. During
        // GRUE, light is rechecked every 2 ticks rather than every 10, so stepping into safe light
        // removes the grue quickly.
        if (state.phase() == ThreatPhase.GRUE && gameTick % GRUE_UPDATE_INTERVAL_TICKS == 0L) {
            int currentLight = level.getMaxLocalRawBrightness(player.blockPosition());
            if (currentLight >= GrueConfig.safeLightLevel()) {
                cleanupPlayerThreat(player, state);
            } else {
                GrueController.tick(player, level, state);
            }
        }

        if (gameTick % SAMPLE_INTERVAL_TICKS != 0L) {
            return;
        }

        int lightLevel = level.getMaxLocalRawBrightness(player.blockPosition());
        // Darkness grows by 10 per sample, matching the ticks elapsed. updatePhase returns the
        // phase before the update, so a difference means a transition.
        if (lightLevel <= GrueConfig.triggerLightLevel()) {
            state.addDarknessTicks(SAMPLE_INTERVAL_TICKS);
            ThreatPhase previousPhase = state.updatePhase();
            if (previousPhase != state.phase()) {
                onPhaseChanged(player, state, previousPhase, gameTick);
            }

            ThreatCueManager.tick(player, state, gameTick);
            AmbientSoundManager.tick(player, level, state, gameTick);
            ManifestationController.tick(player, level, state, gameTick);

            // Once GRUE is reached, any manifestation tracked for the player is removed.
            if (state.phase() == ThreatPhase.GRUE) {
                ManifestationController.discardTracked(player, state);
            }
            return;
        }

        // Light above the trigger level but below the safe level matches neither branch, so
        // darkness neither grows nor decays during that sample.
        if (lightLevel >= GrueConfig.safeLightLevel()) {
            // The overlay clear is sent only when something was active, not on every safe sample.
            boolean hadActiveThreat = state.phase() != ThreatPhase.DARK
                    || state.grueEntityId() != null
                    || state.manifestationEntityId() != null;

            cleanupPlayerThreat(player, state);
            if (hadActiveThreat && GrueConfig.phaseOverlayEnabled()) {
                GrueNetworking.sendOverlayClear(player);
            }
            // Decay is 40 per sample against growth of 10, so safe light undoes darkness four
            // times as fast as it built up.
            state.reduceDarknessTicks(SAFE_DECAY_PER_SAMPLE);
            state.updatePhase();
        }
    }

    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Removing the entry first means a later login starts from a fresh state.
        PlayerDarknessState state = STATES.remove(player.getUUID());
        if (state != null) {
            cleanupPlayerThreat(player, state);
        }
    }

    public static void onServerStopping(ServerStoppingEvent event) {
        for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
            PlayerDarknessState state = STATES.get(player.getUUID());
            if (state != null) {
                cleanupPlayerThreat(player, state);
            }
        }
        // Clearing after the loop lets every online player's tracked entities be discarded first.
        STATES.clear();
    }

    private static boolean isEligible(ServerPlayer player) {
        if (!player.isAlive()) {
            return false;
        }
        if (!GrueConfig.affectSpectators() && player.isSpectator()) {
            return false;
        }
        return GrueConfig.affectCreativePlayers() || !player.isCreative();
    }

    private static void cleanupPlayerThreat(ServerPlayer player, PlayerDarknessState state) {
        ManifestationController.discardTracked(player, state);
        GrueController.discardTracked(player, state);
    }

    private static void onPhaseChanged(ServerPlayer player, PlayerDarknessState state, ThreatPhase previousPhase, long gameTick) {
        ThreatCueManager.onPhaseChanged(state, gameTick);
        AmbientSoundManager.onPhaseChanged(state, gameTick);
        ManifestationController.onPhaseChanged(state, gameTick);
        notifyPhaseChange(player, previousPhase, state.phase());
    }

    private static void notifyPhaseChange(ServerPlayer player, ThreatPhase previous, ThreatPhase current) {
        if (!GrueConfig.showPhaseWarnings() || previous == current) {
            return;
        }
        // This relies on ThreatPhase declaration order: a move to a lower ordinal is a
        // de-escalation and gets no warning.
        if (current.ordinal() < previous.ordinal()) {
            return;
        }

        // When enabled, the overlay replaces the text. Otherwise phases without a message, such as
        // DARK, show nothing, and the rest appear on the action bar.
        if (GrueConfig.phaseOverlayEnabled()) {
            GrueNetworking.sendPhaseOverlay(player, current);
            return;
        }

        MutableComponent message = switch (current) {
            case UNEASY -> Component.literal("You feel uneasy in the darkness.");
            case WATCHED -> Component.literal("You feel like something is watching you.");
            case HUNTED -> Component.literal("Something is moving in the dark.");
            case GRUE -> Component.literal("It is here.");
            default -> null;
        };
        if (message != null) {
            player.displayClientMessage(message, true);
        }
    }
}
