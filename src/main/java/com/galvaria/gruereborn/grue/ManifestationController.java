/*
 * Spawns and retires short-lived, frozen grue apparitions near a player, driven once per tick by
 * `tick` with that player's `PlayerDarknessState`. The state holds at most one apparition UUID
 * with its end tick, plus the tick of the next spawn attempt. While a tracked apparition exists,
 * `tick` only plays its effects and removes it when it expires or the phase becomes GRUE.
 * Otherwise, in WATCHED or HUNTED phases, a due attempt rolls a chance, looks for a free spot
 * behind the player, spawns the entity and reschedules. `onPhaseChanged` resets the schedule, and
 * `discardTracked` removes the apparition on demand.
 */
package com.galvaria.gruereborn.grue;

import com.galvaria.gruereborn.config.GrueConfig;
import com.galvaria.gruereborn.darkness.PlayerDarknessState;
import com.galvaria.gruereborn.darkness.ThreatPhase;
import com.galvaria.gruereborn.entity.GrueEntity;
import com.galvaria.gruereborn.registry.ModEntities;
import com.galvaria.gruereborn.visual.GrueVisualEffects;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

public final class ManifestationController {
    /**
     * Number of candidate positions `findBehindPlayer` may try before giving up.
     */
    private static final int SPAWN_ATTEMPTS = 12;

    private ManifestationController() {
    }

    /**
     * Returns right after handling a found apparition, so a second one is never spawned while the
     * first still exists.
     */
    public static void tick(ServerPlayer player, ServerLevel level, PlayerDarknessState state, long gameTick) {
        GrueEntity apparition = findTracked(player, state);
        if (apparition != null) {
            GrueVisualEffects.tickManifestation((ServerLevel) apparition.level(), apparition);
            if (state.manifestationExpired(gameTick) || state.phase() == ThreatPhase.GRUE) {
                discard(state, apparition);
            }
            return;
        }

        // The UUID is stored but no matching apparition was found in any level, so the link is
        // dropped and spawning can resume.
        if (state.manifestationEntityId() != null) {
            state.clearManifestationEntityId();
        }

        if (!GrueConfig.manifestations() || (state.phase() != ThreatPhase.WATCHED && state.phase() != ThreatPhase.HUNTED)) {
            return;
        }
        if (!state.isManifestationDue(gameTick)) {
            return;
        }

        ThreadLocalRandom random = ThreadLocalRandom.current();
        // A roll above the chance skips this attempt: a roll of 0.5 spawns in HUNTED (0.72) but
        // not in WATCHED (0.42). Each failure path reschedules, so the next try waits a fresh
        // interval.
        double chance = state.phase() == ThreatPhase.HUNTED ? 0.72D : 0.42D;
        if (random.nextDouble() > chance) {
            scheduleNext(state, gameTick, random);
            return;
        }

        BlockPos position = GrueSpawnPositions.findBehindPlayer(
                player,
                level,
                GrueConfig.manifestationMinDistance(),
                GrueConfig.manifestationMaxDistance(),
                SPAWN_ATTEMPTS,
                55.0D
        );
        if (position == null) {
            scheduleNext(state, gameTick, random);
            return;
        }

        GrueEntity manifestation = new GrueEntity(ModEntities.GRUE.get(), level);
        // Centres the entity on the block in x and z, keeping the block's floor height.
        manifestation.setPos(position.getX() + 0.5D, position.getY(), position.getZ() + 0.5D);
        manifestation.setApparition(true);
        manifestation.setInvulnerable(true);
        manifestation.setNoAi(true);
        manifestation.setPersistenceRequired();
        manifestation.setSilent(true);
        manifestation.setTarget(null);
        facePlayer(manifestation, player);

        // The entity is positioned but not yet added, so a blocked spot costs nothing but a
        // reschedule.
        if (!level.noCollision(manifestation, manifestation.getBoundingBox())) {
            scheduleNext(state, gameTick, random);
            return;
        }

        level.addFreshEntity(manifestation);
        // Upper bound is exclusive, hence +1 so the max duration can be drawn; `nextInt` throws
        // IllegalArgumentException if the configured min exceeds the max.
        int duration = random.nextInt(GrueConfig.manifestationMinDurationTicks(), GrueConfig.manifestationMaxDurationTicks() + 1);
        // The expiry is absolute: at gameTick 1000 with duration 60 the apparition ends at tick
        // 1060.
        state.setManifestationEntityId(manifestation.getUUID(), gameTick + duration);
        scheduleNext(state, gameTick, random);
        // A null player means every nearby listener hears the sound, including this player.
        level.playSound(null, manifestation.getX(), manifestation.getY(), manifestation.getZ(), SoundEvents.ENDERMAN_STARE, SoundSource.AMBIENT, 0.22F, 0.58F + random.nextFloat() * 0.08F);
    }

    public static void onPhaseChanged(PlayerDarknessState state, long gameTick) {
        if (state.phase() == ThreatPhase.WATCHED || state.phase() == ThreatPhase.HUNTED) {
            // Entering WATCHED or HUNTED sets the first attempt 50 to 120 ticks out; any other
            // phase pushes it out by Integer.MAX_VALUE ticks.
            int initialDelay = ThreadLocalRandom.current().nextInt(50, 121);
            state.scheduleNextManifestation(gameTick, initialDelay);
        } else {
            state.scheduleNextManifestation(gameTick, Integer.MAX_VALUE);
        }
    }

    public static void discardTracked(ServerPlayer player, PlayerDarknessState state) {
        GrueEntity apparition = findTracked(player, state);
        if (apparition != null) {
            discard(state, apparition);
        } else {
            // Clears the stored UUID even when the entity cannot be found, so the state never
            // keeps a stale link.
            state.clearManifestationEntityId();
        }
    }

    private static GrueEntity findTracked(ServerPlayer player, PlayerDarknessState state) {
        if (state.manifestationEntityId() == null || player.getServer() == null) {
            return null;
        }

        // Every level is searched because the apparition may sit in a different dimension from the
        // player. The `isApparition` check keeps any other entity with that UUID from being
        // returned.
        for (ServerLevel serverLevel : player.getServer().getAllLevels()) {
            Entity entity = serverLevel.getEntity(state.manifestationEntityId());
            if (entity instanceof GrueEntity grue && grue.isApparition()) {
                return grue;
            }
        }
        return null;
    }

    private static void scheduleNext(PlayerDarknessState state, long gameTick, ThreadLocalRandom random) {
        int interval = random.nextInt(GrueConfig.effectiveManifestationMinIntervalTicks(), GrueConfig.effectiveManifestationMaxIntervalTicks() + 1);
        if (state.phase() == ThreatPhase.HUNTED) {
            // HUNTED shortens the gap to 70%, but never below 50 ticks: 200 becomes 140, while 60
            // becomes 42 and is raised to 50.
            interval = Math.max(50, (int) Math.round(interval * 0.7D));
        }
        state.scheduleNextManifestation(gameTick, interval);
    }

    private static void facePlayer(GrueEntity manifestation, ServerPlayer player) {
        double dx = player.getX() - manifestation.getX();
        double dz = player.getZ() - manifestation.getZ();
        // Yaw 0 faces +Z. A player due east (dx 1, dz 0) gives atan2(-1, 0) = -90°, which faces
        // +X. Head and body are set too because the entity has no AI to turn them.
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        manifestation.setYRot(yaw);
        manifestation.setYHeadRot(yaw);
        manifestation.setYBodyRot(yaw);
    }

    private static void discard(PlayerDarknessState state, GrueEntity apparition) {
        if (apparition.level() instanceof ServerLevel serverLevel) {
            // Particles are sent before `discard` while the entity still has its position and
            // level.
            GrueVisualEffects.dissolve(serverLevel, apparition);
        }
        apparition.discard();
        state.clearManifestationEntityId();
    }
}
