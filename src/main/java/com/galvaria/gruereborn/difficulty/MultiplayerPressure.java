/*
 * Counts the other players near a target and turns that count into a speed boost and a shorter
 * reposition interval, each bounded by config. When scaling is disabled or nobody is near, the
 * neutral SOLO snapshot is returned.
 */
package com.galvaria.gruereborn.difficulty;

import com.galvaria.gruereborn.config.GrueConfig;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class MultiplayerPressure {

    private MultiplayerPressure() {
    }

    public static Snapshot around(ServerPlayer target, ServerLevel level) {
        if (!GrueConfig.multiplayerScalingEnabled()) {
            return Snapshot.SOLO;
        }

        // Distances are compared squared so no square root is needed.
        double radiusSqr = GrueConfig.multiplayerPressureRadius() * GrueConfig.multiplayerPressureRadius();
        int nearbyAllies = 0;
        for (ServerPlayer other : level.players()) {
            if (other == target || !other.isAlive() || other.isSpectator()) {
                continue;
            }
            if (other.distanceToSqr(target) <= radiusSqr) {
                nearbyAllies++;
            }
        }

        if (nearbyAllies <= 0) {
            return Snapshot.SOLO;
        }

        // Example: two allies at 0.1 per player give 1.2 speed unless the configured maximum is
        // lower. At 0.15 per player, reposition gives 0.7, floored at the configured minimum.
        double speed = Math.min(
                GrueConfig.multiplayerMaxSpeedMultiplier(),
                1.0D + nearbyAllies * GrueConfig.multiplayerSpeedPerExtraPlayer()
        );
        double reposition = Math.max(
                GrueConfig.multiplayerMinRepositionMultiplier(),
                1.0D - nearbyAllies * GrueConfig.multiplayerRepositionReductionPerExtraPlayer()
        );
        return new Snapshot(nearbyAllies, speed, reposition);
    }

    public record Snapshot(int nearbyAllies, double speedMultiplier, double repositionIntervalMultiplier) {
        public static final Snapshot SOLO = new Snapshot(0, 1.0D, 1.0D);
    }
}
