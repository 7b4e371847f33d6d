/*
 * Sends occasional text cues that match the player's threat phase, in UNEASY, WATCHED and HUNTED
 * only. tick waits until the cue deadline passes, then picks a random line from the phase's pool.
 * It sends that line as a phase overlay or an action-bar message, depending on config, and
 * schedules the next cue within the configured interval. onPhaseChanged re-arms the deadline
 * whenever the phase changes.
 */
package com.galvaria.gruereborn.darkness;

import com.galvaria.gruereborn.config.GrueConfig;
import com.galvaria.gruereborn.network.GrueNetworking;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class ThreatCueManager {
    private static final String[] UNEASY_CUES = new String[]{
            "The darkness feels heavier than it should.",
            "For a moment, you think you hear something behind you.",
            "You should probably find some light."
    };

    private static final String[] WATCHED_CUES = new String[]{
            "Something is watching from the dark.",
            "That sound was closer this time.",
            "You are not alone down here."
    };

    private static final String[] HUNTED_CUES = new String[]{
            "It knows where you are.",
            "Something moves just beyond the light.",
            "Run toward the light."
    };

    private ThreatCueManager() {
    }

    public static void tick(ServerPlayer player, PlayerDarknessState state, long gameTick) {
        if (!GrueConfig.ambientTextCues()) {
            return;
        }

        // DARK and GRUE get no cues; onPhaseChanged also pushes their deadline out of reach.
        if (state.phase() == ThreatPhase.DARK || state.phase() == ThreatPhase.GRUE) {
            return;
        }

        if (!state.isCueDue(gameTick)) {
            return;
        }

        String[] cues = switch (state.phase()) {
            case UNEASY -> UNEASY_CUES;
            case WATCHED -> WATCHED_CUES;
            case HUNTED -> HUNTED_CUES;
            default -> null;
        };

        if (cues == null || cues.length == 0) {
            return;
        }

        ThreadLocalRandom random = ThreadLocalRandom.current();
        String cue = cues[random.nextInt(cues.length)];
        if (GrueConfig.phaseOverlayEnabled()) {
            GrueNetworking.sendOverlayMessage(player, state.phase(), cue);
        } else {
            // The true flag shows the text on the action bar rather than in chat.
            player.displayClientMessage(Component.literal(cue), true);
        }

        // nextInt's upper bound is exclusive, hence the +1 to include the configured maximum; e.g.
        // min 200 and max 400 give 200 to 400.
        int interval = random.nextInt(
                GrueConfig.effectiveCueMinIntervalTicks(),
                GrueConfig.effectiveCueMaxIntervalTicks() + 1
        );
        state.scheduleNextCue(gameTick, interval);
    }

    public static void onPhaseChanged(PlayerDarknessState state, long gameTick) {
        if (state.phase() == ThreatPhase.DARK || state.phase() == ThreatPhase.GRUE) {
            // Adding Integer.MAX_VALUE is done in long arithmetic, so it does not overflow and
            // sets the next cue about 2.1 billion ticks away, which stops cues until the next
            // phase change.
            state.scheduleNextCue(gameTick, Integer.MAX_VALUE);
            return;
        }

        // A short delay of 20 to 60 ticks so the first cue of a new phase comes soon after the
        // transition.
        int interval = ThreadLocalRandom.current().nextInt(20, 61);
        state.scheduleNextCue(gameTick, interval);
    }
}
