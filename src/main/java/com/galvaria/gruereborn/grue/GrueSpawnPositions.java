/*
 * Finds block positions where a grue can stand near a player. A random direction and distance are
 * drawn relative to the player's facing or motion. Each candidate column is then scanned from
 * three blocks below to three above the player's height for three empty blocks over a non-empty
 * floor. Each finder retries a given number of times and returns null when nothing fits, leaving
 * the fallback to the caller.
 */
package com.galvaria.gruereborn.grue;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

final class GrueSpawnPositions {
    private static final int VERTICAL_SEARCH_RADIUS = 3;

    private GrueSpawnPositions() {
    }

    static BlockPos findBehindPlayer(
            ServerPlayer player,
            ServerLevel level,
            double minDistance,
            double maxDistance,
            int attempts,
            double yawSpreadDegrees
    ) {
        // Centres the search on the player's yaw plus 180 degrees, directly opposite where they
        // face.
        return findRelativeToYaw(
                player,
                level,
                player.getYRot() + 180.0D,
                minDistance,
                maxDistance,
                attempts,
                yawSpreadDegrees
        );
    }

    static BlockPos findSideOfPlayer(
            ServerPlayer player,
            ServerLevel level,
            double minDistance,
            double maxDistance,
            int attempts,
            double yawSpreadDegrees
    ) {
        // Left or right is picked with equal chance on each call.
        double sideYaw = player.getYRot() + (ThreadLocalRandom.current().nextBoolean() ? 90.0D : -90.0D);
        return findRelativeToYaw(player, level, sideYaw, minDistance, maxDistance, attempts, yawSpreadDegrees);
    }

    static BlockPos findMovementIntercept(
            ServerPlayer player,
            ServerLevel level,
            double movementX,
            double movementZ,
            double leadDistance,
            double lateralDistance,
            int attempts
    ) {
        double movementLength = Math.hypot(movementX, movementZ);
        // Motion under 0.02 blocks per tick gives no usable direction, so no intercept is tried.
        if (movementLength < 0.02D) {
            return null;
        }

        double directionX = movementX / movementLength;
        double directionZ = movementZ / movementLength;
        // (-dz, dx) is the motion direction turned 90 degrees in the horizontal plane and spreads
        // candidates sideways.
        double rightX = -directionZ;
        double rightZ = directionX;
        ThreadLocalRandom random = ThreadLocalRandom.current();

        for (int attempt = 0; attempt < attempts; attempt++) {
            // The lead falls between 75% and 125% of leadDistance ahead, e.g. 6 to 10 blocks for a
            // lead of 8. nextUp makes the upper bound inclusive.
            double lead = random.nextDouble(leadDistance * 0.75D, Math.nextUp(leadDistance * 1.25D));
            double lateral = random.nextDouble(-lateralDistance, Math.nextUp(lateralDistance));
            double x = player.getX() + directionX * lead + rightX * lateral;
            double z = player.getZ() + directionZ * lead + rightZ * lateral;
            BlockPos position = findVerticalSpawn(level, x, player.getY(), z);
            if (position != null) {
                return position;
            }
        }

        return null;
    }

    private static BlockPos findRelativeToYaw(
            ServerPlayer player,
            ServerLevel level,
            double baseYawDegrees,
            double minDistance,
            double maxDistance,
            int attempts,
            double yawSpreadDegrees
    ) {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        for (int attempt = 0; attempt < attempts; attempt++) {
            // nextDouble rejects an origin that is not below its bound. nextUp lets an equal min
            // and max, or a zero spread, still work, but min must not exceed max.
            double distance = random.nextDouble(minDistance, Math.nextUp(maxDistance));
            double angle = Math.toRadians(baseYawDegrees + random.nextDouble(-yawSpreadDegrees, Math.nextUp(yawSpreadDegrees)));
            // Follows Minecraft's yaw convention: yaw 180 gives sin 0 and cos -1, placing the spot
            // distance blocks toward -Z.
            double x = player.getX() - Math.sin(angle) * distance;
            double z = player.getZ() + Math.cos(angle) * distance;
            BlockPos position = findVerticalSpawn(level, x, player.getY(), z);
            if (position != null) {
                return position;
            }
        }

        return null;
    }

    private static BlockPos findVerticalSpawn(ServerLevel level, double x, double y, double z) {
        // Scans upward from three blocks below the player, so the lowest fitting height among the
        // seven layers wins.
        for (int yOffset = -VERTICAL_SEARCH_RADIUS; yOffset <= VERTICAL_SEARCH_RADIUS; yOffset++) {
            BlockPos position = BlockPos.containing(x, y + yOffset, z);
            if (isSpawnable(level, position)) {
                return position;
            }
        }

        return null;
    }

    private static boolean isSpawnable(ServerLevel level, BlockPos position) {
        return level.isEmptyBlock(position)
                && level.isEmptyBlock(position.above())
                && level.isEmptyBlock(position.above(2))
                && !level.isEmptyBlock(position.below());
    }
}
