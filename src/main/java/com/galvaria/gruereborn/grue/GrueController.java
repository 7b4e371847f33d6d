/*
 * Manages one real grue per player on each server tick. tick looks the grue up by its stored UUID
 * across all levels and removes it if it sits in a different level from the player. When no grue
 * is found, it spawns one behind the player, stores the new UUID and tells GrueHuntBehavior. While
 * a capture is active, only the capture sequence advances. Otherwise the hunt behavior runs, and
 * an unobserved grue within kill reach that has line of sight either begins a capture or kills the
 * player outright.
 */
package com.galvaria.gruereborn.grue;

import com.galvaria.gruereborn.compat.CompatActions;
import com.galvaria.gruereborn.config.GrueConfig;
import com.galvaria.gruereborn.darkness.PlayerDarknessState;
import com.galvaria.gruereborn.entity.GrueEntity;
import com.galvaria.gruereborn.registry.ModEntities;
import com.galvaria.gruereborn.visual.GrueVisualEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class GrueController {
    /**
     * Number of candidate positions passed to GrueSpawnPositions.findBehindPlayer per spawn
     * attempt.
     */
    private static final int SPAWN_ATTEMPTS = 16;

    private GrueController() {
    }

    public static void tick(ServerPlayer player, ServerLevel level, PlayerDarknessState darknessState) {
        GrueEntity grue = findTrackedGrue(player, darknessState);
        // A grue left in another dimension is dissolved here, so a fresh one can be spawned near
        // the player in this level.
        if (grue != null && grue.level() != level) {
            discard(darknessState, grue);
            grue = null;
        }

        if (grue == null) {
            // The stored id is cleared first, so a stale UUID does not linger when the spawn
            // fails; spawning is retried on the next tick.
            darknessState.clearGrueEntityId();
            grue = trySpawn(player, level);
            if (grue == null) {
                return;
            }
            darknessState.setGrueEntityId(grue.getUUID());
            GrueHuntBehavior.onSpawn(darknessState, level.getGameTime());
        }

        // Reapplied every tick, so the grue stays invulnerable and targetless even if something
        // else changes these.
        grue.setInvulnerable(true);
        grue.setTarget(null);

        // During a capture, the hunt tick and the kill-distance check are skipped entirely.
        if (darknessState.isCaptureActive()) {
            GrueVisualEffects.tickReal(level, grue);
            if (GrueCaptureSequence.tick(player, level, grue, darknessState, level.getGameTime())) {
                discard(darknessState, grue);
            }
            return;
        }

        boolean observedNow = GrueHuntBehavior.tick(player, level, grue, darknessState, level.getGameTime());
        GrueVisualEffects.tickReal(level, grue);

        // Anti-cheese pressure extends the kill reach, capped at 8 blocks
        double effectiveKillDistance = GrueHuntBehavior.antiCheesePressureActive(darknessState)
                ? Math.max(GrueConfig.killDistance(), Math.min(8.0, GrueConfig.antiCheesePressureReach() * GrueConfig.difficultyAntiCheesePressureMultiplier()))
                : GrueConfig.killDistance();
        // Example: killDistance 2.5, pressure reach 5 and multiplier 2 give 10, which is capped to
        // 8; max(2.5, 8) = 8, so the squared reach is 64.
        double killDistanceSqr = effectiveKillDistance * effectiveKillDistance;
        // The grue only strikes when GrueHuntBehavior reports it was not being observed on this
        // tick.
        if (!observedNow && grue.distanceToSqr(player) <= killDistanceSqr && grue.hasLineOfSight(player)) {
            // If a capture started, the kill is deferred to GrueCaptureSequence.tick; otherwise
            // the player dies at once and the grue is removed.
            if (GrueCaptureSequence.tryBegin(player, level, grue, darknessState, level.getGameTime())) {
                return;
            }

            CompatActions.killPlayer(player, level, grue);
            discard(darknessState, grue);
        }
    }

    public static void discardTracked(ServerPlayer player, PlayerDarknessState darknessState) {
        GrueEntity grue = findTrackedGrue(player, darknessState);
        if (grue != null) {
            discard(darknessState, grue);
        } else {
            // With no live entity to remove, only the stored id is cleared.
            darknessState.clearGrueEntityId();
        }
    }

    private static GrueEntity findTrackedGrue(ServerPlayer player, PlayerDarknessState darknessState) {
        // Returns null when no id is stored or the player has no server reference.
        if (darknessState.grueEntityId() == null || player.getServer() == null) {
            return null;
        }

        for (ServerLevel serverLevel : player.getServer().getAllLevels()) {
            Entity entity = serverLevel.getEntity(darknessState.grueEntityId());
            // Apparitions are skipped; the first real grue with the stored UUID, in any level, is
            // returned.
            if (entity instanceof GrueEntity grue && !grue.isApparition()) {
                return grue;
            }
        }

        return null;
    }

    private static GrueEntity trySpawn(ServerPlayer player, ServerLevel level) {
        BlockPos spawnPos = GrueSpawnPositions.findBehindPlayer(
                player,
                level,
                GrueConfig.spawnMinDistance(),
                GrueConfig.spawnMaxDistance(),
                SPAWN_ATTEMPTS,
                65.0
        );
        if (spawnPos == null) {
            return null;
        }

        GrueEntity grue = new GrueEntity(ModEntities.GRUE.get(), level);
        // The +0.5 offsets centre the grue on the chosen block.
        grue.setPos(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5);
        grue.setCustomName(Component.literal("Grue"));
        grue.setCustomNameVisible(false);
        grue.setApparition(false);
        grue.setInvulnerable(true);
        grue.setNoAi(true);
        grue.setPersistenceRequired();
        grue.setSilent(true);
        grue.setTarget(null);

        // The entity is created before this collision test but is added to the level only after it
        // passes; on failure null is returned and the next tick tries again.
        if (!level.noCollision(grue, grue.getBoundingBox())) {
            return null;
        }

        level.addFreshEntity(grue);
        return grue;
    }

    private static void discard(PlayerDarknessState darknessState, GrueEntity grue) {
        // The dissolve effect needs a ServerLevel, but the entity is discarded either way.
        if (grue.level() instanceof ServerLevel serverLevel) {
            GrueVisualEffects.dissolve(serverLevel, grue);
        }
        grue.discard();
        darknessState.clearGrueEntityId();
        // Cancelling also clears any active capture, so it cannot keep running against a grue that
        // has been removed.
        GrueCaptureSequence.cancel(darknessState);
    }
}
