/*
 * Drives one grue's per-tick hunt against a single player: each tick it records the player's torch
 * use, gaze and movement into the darkness state, then either freezes the grue while it is
 * watched, teleports it to a spot chosen from the player's observed habits, or slides it a short
 * step toward the player. The hunt profile, both telemetries and the next reposition tick all live
 * in PlayerDarknessState. onSpawn resets the telemetry and schedules the first reposition, while
 * tick picks a profile lazily if none is stored. The grue never pathfinds; positions are set
 * directly and rolled back when the new bounding box collides.
 */
package com.galvaria.gruereborn.grue;

import com.galvaria.gruereborn.config.GrueConfig;
import com.galvaria.gruereborn.darkness.PlayerDarknessState;
import com.galvaria.gruereborn.difficulty.MultiplayerPressure;
import com.galvaria.gruereborn.entity.GrueEntity;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;

final class GrueHuntBehavior {
    /**
     * Number of random spots each finder in GrueSpawnPositions tries before it gives up and
     * returns null.
     */
    private static final int REPOSITION_ATTEMPTS = 12;

    private GrueHuntBehavior() {
    }

    /**
     * Returns true only when a gaze froze the grue this tick; every other path returns false.
     * Sampling runs before the freeze check, so telemetry keeps accumulating while the grue is
     * watched.
     */
    static boolean tick(ServerPlayer player, ServerLevel level, GrueEntity grue, PlayerDarknessState state, long gameTick) {
        GrueHuntProfile profile = ensureProfile(state);
        // Navigation and velocity are cleared every tick because the grue moves only through the
        // direct setPos calls below.
        grue.getNavigation().stop();
        grue.setDeltaMovement(Vec3.ZERO);

        boolean watched = GrueConfig.gazeFreezeEnabled() && isGrueObserved(player, level, grue);
        boolean holdingTorch = isHoldingTorch(player);
        Vec3 playerMotion = player.getDeltaMovement();
        sampleAdaptation(state, holdingTorch, watched, playerMotion);
        sampleAntiCheese(state, player, level, playerMotion);

        AntiCheeseSnapshot antiCheese = antiCheeseSnapshot(state);
        // A watched grue stays frozen unless the player is exploiting a cheese position.
        if (watched && !antiCheese.active()) {
            facePlayer(grue, player);
            return true;
        }

        AdaptationSnapshot adaptation = adaptationSnapshot(state);
        MultiplayerPressure.Snapshot multiplayerPressure = MultiplayerPressure.around(player, level);
        double distance = Math.sqrt(grue.distanceToSqr(player));
        double rushDistance = GrueConfig.rushDistance() * rushDistanceMultiplier(profile);
        // Outside rush range, a due reposition replaces stepping. Inside rush range the grue keeps
        // closing in and repositions only when its step is blocked.
        if (distance > rushDistance && state.isGrueRepositionDue(gameTick)) {
            repositionForPlayerPattern(player, level, grue, adaptation, antiCheese, playerMotion);
            scheduleNextReposition(state, gameTick, profile, adaptation, antiCheese, holdingTorch, multiplayerPressure);
            facePlayer(grue, player);
            return false;
        }

        double baseStep = distance <= rushDistance
                ? GrueConfig.rushStepDistance()
                : GrueConfig.stalkStepDistance();
        // The factors compound: a base step of 0.3 with a profile multiplier of 1.2 and every
        // other factor at 1.0 gives 0.36 blocks this tick.
        double step = baseStep
                * speedMultiplier(profile)
                * GrueConfig.difficultySpeedMultiplier()
                * multiplayerPressure.speedMultiplier()
                * adaptiveSpeedMultiplier(adaptation, holdingTorch)
                * antiCheeseSpeedMultiplier(antiCheese);

        if (tryStepTowardPlayer(player, level, grue, step)) {
            facePlayer(grue, player);
            return false;
        }

        // Reached when the step was blocked or had no length; a due reposition then gives the grue
        // another way around the obstacle.
        if (state.isGrueRepositionDue(gameTick)) {
            repositionForPlayerPattern(player, level, grue, adaptation, antiCheese, playerMotion);
            scheduleNextReposition(state, gameTick, profile, adaptation, antiCheese, holdingTorch, multiplayerPressure);
        }
        return false;
    }

    /**
     * Clears both telemetries so a new grue starts without earlier patterns. The first reposition
     * is scheduled with neutral snapshots and solo pressure, so only the profile and difficulty
     * scale that first delay.
     */
    static void onSpawn(PlayerDarknessState state, long gameTick) {
        GrueHuntProfile profile = ensureProfile(state);
        state.grueAdaptationState().reset();
        state.grueAntiCheeseState().reset();
        scheduleNextReposition(
                state,
                gameTick,
                profile,
                AdaptationSnapshot.NONE,
                AntiCheeseSnapshot.NONE,
                false,
                MultiplayerPressure.Snapshot.SOLO
        );
    }

    /**
     * Does nothing when adaptive hunting is off, so the adaptation telemetry then keeps whatever
     * it already held.
     */
    private static void sampleAdaptation(PlayerDarknessState state, boolean holdingTorch, boolean watched, Vec3 playerMotion) {
        if (!GrueConfig.adaptiveHuntEnabled()) {
            return;
        }

        state.grueAdaptationState().sample(holdingTorch, watched, playerMotion.x, playerMotion.z);
    }

    private static void sampleAntiCheese(PlayerDarknessState state, ServerPlayer player, ServerLevel level, Vec3 playerMotion) {
        if (!GrueConfig.antiCheeseEnabled()) {
            return;
        }

        BlockPos feet = player.blockPosition();
        double horizontalSpeedSqr = playerMotion.x * playerMotion.x + playerMotion.z * playerMotion.z;
        // Horizontal speed below 0.05 blocks per tick counts as standing still.
        boolean stationary = horizontalSpeedSqr < 0.0025D;
        int blockLight = level.getBrightness(LightLayer.BLOCK, feet);
        // Only light strictly between the two thresholds counts: above the trigger level but still
        // below the safe level.
        boolean lightEdgeCamp = stationary
                && blockLight > GrueConfig.triggerLightLevel()
                && blockLight < GrueConfig.safeLightLevel();
        boolean pillar = stationary && isOneByOnePillar(level, feet);
        // Confined means standing still with at most one cardinal neighbour that has room for the
        // grue's three-block body over a solid floor.
        boolean confined = stationary && countWalkableHorizontalExits(level, feet) <= 1;
        state.grueAntiCheeseState().sample(lightEdgeCamp, pillar, confined);
    }

    /**
     * Reports no pressure when the feature is off or too few samples exist, so a few early ticks
     * cannot trigger it. Otherwise each flag compares its sampled ratio with its configured
     * threshold.
     */
    private static AntiCheeseSnapshot antiCheeseSnapshot(PlayerDarknessState state) {
        if (!GrueConfig.antiCheeseEnabled()) {
            return AntiCheeseSnapshot.NONE;
        }

        GrueAntiCheeseState telemetry = state.grueAntiCheeseState();
        if (!telemetry.hasMinimumSamples(GrueConfig.antiCheeseMinSamples())) {
            return AntiCheeseSnapshot.NONE;
        }

        return new AntiCheeseSnapshot(
                telemetry.lightEdgeCampRatio() >= GrueConfig.lightEdgeCampRatio(),
                telemetry.pillarRatio() >= GrueConfig.pillarRatio(),
                telemetry.confinedRatio() >= GrueConfig.confinedRatio()
        );
    }

    /**
     * Gives code outside this class only the combined flag.
     */
    static boolean antiCheesePressureActive(PlayerDarknessState state) {
        return antiCheeseSnapshot(state).active();
    }

    private static double antiCheeseSpeedMultiplier(AntiCheeseSnapshot snapshot) {
        return snapshot.active() ? GrueConfig.antiCheeseSpeedMultiplier() : 1.0D;
    }

    // The player stands on a solid block while at least 7 of the 8 surrounding blocks at that height are empty.
    private static boolean isOneByOnePillar(ServerLevel level, BlockPos feet) {
        // A player standing over air is never treated as pillaring. The loop then counts which of
        // the eight blocks around the supporting block are empty.
        if (level.isEmptyBlock(feet.below())) {
            return false;
        }

        int unsupportedNeighbors = 0;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) {
                    continue;
                }

                BlockPos neighborSupport = feet.offset(dx, -1, dz);
                if (level.isEmptyBlock(neighborSupport)) {
                    unsupportedNeighbors++;
                }
            }
        }

        // Allowing one filled neighbour still catches a pillar with a single adjacent block: 8 or
        // 7 empty neighbours pass, 6 does not.
        return unsupportedNeighbors >= 7;
    }

    /**
     * Checks only the four cardinal neighbours, so the result runs from 0 to 4 and diagonals never
     * count as exits.
     */
    private static int countWalkableHorizontalExits(ServerLevel level, BlockPos feet) {
        int exits = 0;
        int[][] directions = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        for (int[] direction : directions) {
            BlockPos candidate = feet.offset(direction[0], 0, direction[1]);
            if (isBodySpaceClear(level, candidate)) {
                exits++;
            }
        }
        return exits;
    }

    /**
     * straightRunner also requires meaningful movement, so a player who barely moves is never
     * classed as a straight runner even when the ratio passes.
     */
    private static AdaptationSnapshot adaptationSnapshot(PlayerDarknessState state) {
        if (!GrueConfig.adaptiveHuntEnabled()) {
            return AdaptationSnapshot.NONE;
        }

        GrueAdaptationState telemetry = state.grueAdaptationState();
        if (!telemetry.hasMinimumSamples(GrueConfig.adaptationMinSamples())) {
            return AdaptationSnapshot.NONE;
        }

        boolean torchAware = telemetry.torchRatio() >= GrueConfig.torchAwarenessRatio();
        boolean lookBackAware = telemetry.watchedRatio() >= GrueConfig.lookBackAwarenessRatio();
        boolean straightRunner = telemetry.hasMeaningfulMovement()
                && telemetry.straightMovementRatio() >= GrueConfig.straightEscapeRatio();
        return new AdaptationSnapshot(torchAware, lookBackAware, straightRunner);
    }

    /**
     * Applies only once the player is known to rely on torches. The current hands then choose
     * between the patience multiplier while a torch is held and the release multiplier once it is
     * put away.
     */
    private static double adaptiveSpeedMultiplier(AdaptationSnapshot adaptation, boolean holdingTorch) {
        if (!adaptation.torchAware()) {
            return 1.0D;
        }

        return holdingTorch ? GrueConfig.torchPatienceSpeedMultiplier() : GrueConfig.torchReleaseSpeedMultiplier();
    }

    /**
     * Tries placement strategies in priority order and keeps the first spot found: flank when
     * pillaring or confined, intercept ahead of a straight runner, flank a player who looks back,
     * and finally a spot behind the player within 50 degrees of straight back. A light-edge camp
     * alone does not change placement. If every search fails, the grue stays put.
     */
    private static void repositionForPlayerPattern(
            ServerPlayer player,
            ServerLevel level,
            GrueEntity grue,
            AdaptationSnapshot adaptation,
            AntiCheeseSnapshot antiCheese,
            Vec3 playerMotion
    ) {
        BlockPos position = null;
        if (antiCheese.pillar() || antiCheese.confined()) {
            position = GrueSpawnPositions.findSideOfPlayer(
                    player,
                    level,
                    GrueConfig.repositionMinDistance(),
                    GrueConfig.repositionMaxDistance(),
                    REPOSITION_ATTEMPTS,
                    GrueConfig.antiCheeseSideBiasDegrees()
            );
        }

        if (position == null && adaptation.straightRunner()) {
            position = GrueSpawnPositions.findMovementIntercept(
                    player,
                    level,
                    playerMotion.x,
                    playerMotion.z,
                    GrueConfig.interceptLeadDistance(),
                    GrueConfig.interceptLateralDistance(),
                    REPOSITION_ATTEMPTS
            );
        }

        if (position == null && adaptation.lookBackAware()) {
            position = GrueSpawnPositions.findSideOfPlayer(
                    player,
                    level,
                    GrueConfig.repositionMinDistance(),
                    GrueConfig.repositionMaxDistance(),
                    REPOSITION_ATTEMPTS,
                    GrueConfig.sideRepositionYawSpreadDegrees()
            );
        }

        if (position == null) {
            position = GrueSpawnPositions.findBehindPlayer(
                    player,
                    level,
                    GrueConfig.repositionMinDistance(),
                    GrueConfig.repositionMaxDistance(),
                    REPOSITION_ATTEMPTS,
                    50.0D
            );
        }

        teleportIfClear(level, grue, position);
    }

    /**
     * Centres the grue on the block, then restores the old position if its bounding box collides
     * there, so a failed teleport leaves the grue unmoved.
     */
    private static void teleportIfClear(ServerLevel level, GrueEntity grue, BlockPos position) {
        if (position == null) {
            return;
        }

        double oldX = grue.getX();
        double oldY = grue.getY();
        double oldZ = grue.getZ();
        grue.setPos(position.getX() + 0.5D, position.getY(), position.getZ() + 0.5D);
        if (!level.noCollision(grue, grue.getBoundingBox())) {
            grue.setPos(oldX, oldY, oldZ);
        }
    }

    /**
     * Either hand counts, and ordinary, soul and redstone torches all qualify.
     */
    private static boolean isHoldingTorch(ServerPlayer player) {
        return isTorch(player.getMainHandItem()) || isTorch(player.getOffhandItem());
    }

    private static boolean isTorch(ItemStack stack) {
        return stack.is(Items.TORCH) || stack.is(Items.SOUL_TORCH) || stack.is(Items.REDSTONE_TORCH);
    }

    /**
     * Chooses the profile once and stores it in the state, so later calls reuse it. With profiles
     * disabled it is always STALKER.
     */
    private static GrueHuntProfile ensureProfile(PlayerDarknessState state) {
        GrueHuntProfile current = state.grueHuntProfile();
        if (current != null) {
            return current;
        }

        GrueHuntProfile selected = GrueConfig.behaviorProfilesEnabled()
                ? GrueHuntProfile.randomWeighted(
                        GrueConfig.stalkerWeight(),
                        GrueConfig.hunterWeight(),
                        GrueConfig.watcherWeight()
                )
                : GrueHuntProfile.STALKER;
        state.setGrueHuntProfile(selected);
        return selected;
    }

    /**
     * These switch expressions over the enum have no default, so a new profile needs a case in
     * each of the three.
     */
    private static double speedMultiplier(GrueHuntProfile profile) {
        return switch (profile) {
            case STALKER -> GrueConfig.stalkerSpeedMultiplier();
            case HUNTER -> GrueConfig.hunterSpeedMultiplier();
            case WATCHER -> GrueConfig.watcherSpeedMultiplier();
        };
    }

    private static double rushDistanceMultiplier(GrueHuntProfile profile) {
        return switch (profile) {
            case STALKER -> GrueConfig.stalkerRushDistanceMultiplier();
            case HUNTER -> GrueConfig.hunterRushDistanceMultiplier();
            case WATCHER -> GrueConfig.watcherRushDistanceMultiplier();
        };
    }

    private static double repositionIntervalMultiplier(GrueHuntProfile profile) {
        return switch (profile) {
            case STALKER -> GrueConfig.stalkerRepositionIntervalMultiplier();
            case HUNTER -> GrueConfig.hunterRepositionIntervalMultiplier();
            case WATCHER -> GrueConfig.watcherRepositionIntervalMultiplier();
        };
    }

    /**
     * The target's own gaze is checked first. Allies count only when the config allows it, and
     * only living non-spectators within the pressure radius of the target, compared as squared
     * distances.
     */
    private static boolean isGrueObserved(ServerPlayer target, ServerLevel level, GrueEntity grue) {
        if (isPlayerLookingAtGrue(target, grue)) {
            return true;
        }

        if (!GrueConfig.effectiveMultiplayerAlliesCanFreezeGrue()) {
            return false;
        }

        double radiusSqr = GrueConfig.multiplayerPressureRadius() * GrueConfig.multiplayerPressureRadius();
        for (ServerPlayer other : level.players()) {
            if (other != target
                    && other.isAlive()
                    && !other.isSpectator()
                    && other.distanceToSqr(target) <= radiusSqr
                    && isPlayerLookingAtGrue(other, grue)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isPlayerLookingAtGrue(ServerPlayer player, GrueEntity grue) {
        Vec3 eye = player.getEyePosition();
        Vec3 target = grue.getBoundingBox().getCenter();
        Vec3 toGrue = target.subtract(eye);
        double lengthSqr = toGrue.lengthSqr();
        // An eye at the grue's centre gives a zero vector that cannot be normalised, so that case
        // counts as looking.
        if (lengthSqr < 1.0E-6D) {
            return true;
        }

        // The dot of two unit vectors is the cosine of the angle between them, so a threshold of
        // 0.9 accepts a gaze within about 26 degrees of the grue's centre. Line of sight must also
        // be clear.
        double dot = player.getLookAngle().normalize().dot(toGrue.normalize());
        return dot >= GrueConfig.gazeFreezeDotThreshold() && player.hasLineOfSight(grue);
    }

    /**
     * Moves the grue horizontally toward the player by at most the requested step and keeps the
     * first of three heights that fits. Returns false without moving when the step is not positive
     * or the grue is already within 0.05 blocks horizontally.
     */
    private static boolean tryStepTowardPlayer(ServerPlayer player, ServerLevel level, GrueEntity grue, double requestedStep) {
        Vec3 current = grue.position();
        Vec3 horizontal = new Vec3(player.getX() - current.x, 0.0D, player.getZ() - current.z);
        double horizontalDistance = horizontal.length();
        if (horizontalDistance < 0.05D || requestedStep <= 0.0D) {
            return false;
        }

        // Clamping prevents overshoot: with 0.3 blocks left and a requested step of 0.5, the grue
        // moves exactly 0.3.
        double step = Math.min(requestedStep, horizontalDistance);
        Vec3 movement = horizontal.normalize().scale(step);
        double candidateX = current.x + movement.x;
        double candidateZ = current.z + movement.z;

        // Try the block below, the same height and the block above so the grue can step up or down one block.
        BlockPos candidateBlock = BlockPos.containing(candidateX, current.y, candidateZ);
        // Offsets run -1, 0, 1, so stepping down is preferred over staying level, and staying
        // level over stepping up.
        for (int yOffset = -1; yOffset <= 1; yOffset++) {
            BlockPos position = candidateBlock.offset(0, yOffset, 0);
            if (!isBodySpaceClear(level, position)) {
                continue;
            }

            double oldX = grue.getX();
            double oldY = grue.getY();
            double oldZ = grue.getZ();
            // The candidate Y is the block's integer floor, which snaps the grue onto that block's
            // surface.
            grue.setPos(candidateX, position.getY(), candidateZ);
            if (level.noCollision(grue, grue.getBoundingBox())) {
                return true;
            }

            // Restores the position before the next height is tried, so a rejected candidate never
            // leaves the grue inside a wall.
            grue.setPos(oldX, oldY, oldZ);
        }

        return false;
    }

    /**
     * Needs three empty blocks stacked from the position and a non-empty block beneath, the same
     * test GrueSpawnPositions applies to spawns.
     */
    private static boolean isBodySpaceClear(ServerLevel level, BlockPos position) {
        return level.isEmptyBlock(position)
                && level.isEmptyBlock(position.above())
                && level.isEmptyBlock(position.above(2))
                && !level.isEmptyBlock(position.below());
    }

    private static void facePlayer(GrueEntity grue, ServerPlayer player) {
        // For a player due +X of the grue, atan2 gives 0, so the yaw becomes -90, which faces +X.
        double x = player.getX() - grue.getX();
        double z = player.getZ() - grue.getZ();
        // Minecraft yaw is measured from +Z, hence the 90 degree offset.
        float yaw = (float) (Math.toDegrees(Math.atan2(z, x)) - 90.0D);
        grue.setYRot(yaw);
        grue.setYHeadRot(yaw);
    }

    /**
     * Multipliers compound, so a player who both looks back and runs straight gets both interval
     * factors. Holding a torch while torch-aware stretches the wait by a fixed 1.35.
     */
    private static void scheduleNextReposition(
            PlayerDarknessState state,
            long gameTick,
            GrueHuntProfile profile,
            AdaptationSnapshot adaptation,
            AntiCheeseSnapshot antiCheese,
            boolean holdingTorch,
            MultiplayerPressure.Snapshot multiplayerPressure
    ) {
        double adaptationMultiplier = 1.0D;
        if (adaptation.lookBackAware()) {
            adaptationMultiplier *= GrueConfig.lookBackRepositionIntervalMultiplier();
        }
        if (adaptation.straightRunner()) {
            adaptationMultiplier *= GrueConfig.straightRunnerRepositionIntervalMultiplier();
        }
        if (adaptation.torchAware() && holdingTorch) {
            adaptationMultiplier *= 1.35D;
        }
        if (antiCheese.active()) {
            adaptationMultiplier *= GrueConfig.antiCheeseRepositionIntervalMultiplier();
        }

        double multiplier = repositionIntervalMultiplier(profile)
                * GrueConfig.difficultyRepositionIntervalMultiplier()
                * multiplayerPressure.repositionIntervalMultiplier()
                * adaptationMultiplier;

        int min = scaledInterval(GrueConfig.repositionMinIntervalTicks(), multiplier);
        // max is raised to min when scaling or config leaves it smaller, which keeps the random
        // range valid: min 40 and max 30 always give 40.
        int max = Math.max(min, scaledInterval(GrueConfig.repositionMaxIntervalTicks(), multiplier));
        // nextInt excludes its upper bound, hence max + 1, so both ends can be drawn.
        int delay = min == max ? min : ThreadLocalRandom.current().nextInt(min, max + 1);
        state.scheduleNextGrueReposition(gameTick, delay);
    }

    /**
     * Rounds to the nearest tick with a floor of 1: 40 ticks times 1.35 gives 54, and 2 times 0.1
     * gives 1 rather than 0.
     */
    private static int scaledInterval(int ticks, double multiplier) {
        return Math.max(1, (int) Math.round(ticks * multiplier));
    }

    /**
     * NONE stands for missing or disabled adaptation and leaves every adaptive multiplier at 1.
     */
    private record AdaptationSnapshot(boolean torchAware, boolean lookBackAware, boolean straightRunner) {
        private static final AdaptationSnapshot NONE = new AdaptationSnapshot(false, false, false);
    }

    private record AntiCheeseSnapshot(boolean lightEdgeCamp, boolean pillar, boolean confined) {
        private static final AntiCheeseSnapshot NONE = new AntiCheeseSnapshot(false, false, false);

        /**
         * Any single detected pattern makes it active, which unfreezes a watched grue and applies
         * the anti-cheese speed and interval multipliers.
         */
        private boolean active() {
            return lightEdgeCamp || pillar || confined;
        }
    }
}
