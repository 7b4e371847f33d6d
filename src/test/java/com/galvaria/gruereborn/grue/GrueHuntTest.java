/*
 * Drives a single Grue against players in the dark cave and measures its movement in blocks.
 * stepFrom sets the Grue on the player's line and measures two ticks of movement, and
 * nextReposition waits for a jump of over a block. captureDistanceWhileWatched sets up a camping
 * player in a world of its own. The tests cover the spawn point, freezing under a look, stalk and
 * rush speeds, walls, ally pressure, camping, held torches, intercepted runners and side
 * repositions.
 */
package com.galvaria.gruereborn.grue;

import static com.galvaria.gruereborn.GrueWorld.FAST_GRUE;
import static com.galvaria.gruereborn.GrueWorld.FEET_Y;
import static com.galvaria.gruereborn.GrueWorld.STALKER_ONLY;
import static com.galvaria.gruereborn.GrueWorld.distance;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvaria.gruereborn.GrueWorld;
import com.galvaria.gruereborn.entity.GrueEntity;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class GrueHuntTest {
    /**
     * Repositioning once per 1000 ticks keeps jumps out of a test's measurements, while once per
     * 20 ticks makes them come soon enough for nextReposition to catch.
     */
    private static final String SLOW_REPOSITION = "reposition_min_interval_ticks=1000\nreposition_max_interval_ticks=1000";
    private static final String FAST_REPOSITION = "reposition_min_interval_ticks=20\nreposition_max_interval_ticks=20";

    private final GrueWorld world = new GrueWorld();

    @Test
    void theGrueAppearsBehindThePlayerAndClosesInTrailingSmokeAndEyes() {
        GrueWorld.configure(FAST_GRUE);
        ServerPlayer player = world.join("Alex", 0.5, 0.5, 0.0F);
        GrueEntity grue = world.tickUntilGrue();

        double spawnDistance = distance(grue, player);
        // The spawn lies 7.29 to 16.71 blocks from the player and more than two blocks behind,
        // toward -z for a player facing yaw 0.
        assertTrue(spawnDistance >= 7.29D && spawnDistance <= 16.71D, "distance " + spawnDistance);
        assertTrue(grue.getZ() < player.getZ() - 2.0D, "behind the player");
        world.tick(2);
        assertTrue(distance(grue, player) < spawnDistance);
        assertTrue(world.level.sentParticles.stream().anyMatch(particles -> particles.type() == ParticleTypes.SMOKE));
        assertTrue(world.level.sentParticles.stream().anyMatch(particles -> particles.type() == ParticleTypes.END_ROD));
    }

    @Test
    void aLookFromThePlayerOrANearbyAllyFreezesTheGrueExceptUnderNightmare() {
        GrueWorld.configure(FAST_GRUE);
        ServerPlayer player = world.join("Alex", 0.5, 0.5, 0.0F);
        ServerPlayer ally = world.join("Sam", 4.5, 0.5, 0.0F);
        world.level.setBlockLight(new BlockPos(4, FEET_Y, 0), 15);
        GrueEntity grue = world.tickUntilGrue();

        GrueWorld.lookAt(player, grue);
        Vec3 frozenAt = grue.position();
        world.tick(10);
        // A look holds the Grue exactly in place for 10 ticks.
        assertEquals(0.0D, grue.position().subtract(frozenAt).length());

        // Alex faces away again, keeping the pitch lookAt set, so only Sam's look holds the Grue
        // now.
        player.setYRot(0.0F);
        GrueWorld.lookAt(ally, grue);
        world.tick(10);
        assertEquals(0.0D, grue.position().subtract(frozenAt).length());

        // NIGHTMARE stops allies from freezing the Grue, so with Alex turned away it moves again
        // within 2 ticks.
        GrueWorld.configure(FAST_GRUE, "difficulty_preset=NIGHTMARE");
        world.tick(2);
        assertTrue(grue.position().subtract(frozenAt).length() > 0.1D);
    }

    @Test
    void theGrueStalksRushesStopsAtWallsAndIsPressedOnByAllies() {
        GrueWorld.configure(FAST_GRUE, STALKER_ONLY);
        ServerPlayer player = world.join("Alex", 0.5, 0.5, 0.0F);
        GrueEntity grue = world.tickUntilGrue();

        // Ten blocks out, the stalker creeps 0.128 blocks per update; five blocks out, it rushes
        // at 0.304.
        assertEquals(0.16D * 0.80D, stepFrom(grue, player, -9.5D), 1.0E-6D);
        assertEquals(0.38D * 0.80D, stepFrom(grue, player, -4.5D), 1.0E-6D);
        for (int x = -1; x <= 1; x++) {
            for (int y = 0; y < 3; y++) {
                // This builds a wall three blocks wide and three high at z -8, taller than the
                // Grue's 2.95.
                world.level.setBlock(new BlockPos(x, FEET_Y + y, -8), true);
            }
        }
        // At z -8.45 the Grue's front face is 0.09 from the wall (half its 0.72 width is 0.36).
        // That gap is less than the 0.128 step, yet the Grue does not move at all.
        assertEquals(0.0D, stepFrom(grue, player, -8.45D), 1.0E-6D);
        // Opening the middle column clears the Grue's line to the player again.
        for (int y = 0; y < 3; y++) {
            world.level.setBlock(new BlockPos(0, FEET_Y + y, -8), false);
        }

        world.join("Sam", 3.5, 0.5, 0.0F);
        // Sam, lit at 15 and 3 blocks from Alex, adds a 1.05 pressure factor; two allies gave 1.10
        // in MultiplayerPressureTest.
        world.level.setBlockLight(new BlockPos(3, FEET_Y, 0), 15);
        assertEquals(0.16D * 0.80D * 1.05D, stepFrom(grue, player, -9.5D), 1.0E-6D);
    }

    @Test
    void campingAtTheLightEdgeOnAPillarOrInAHoleLetsTheGrueStrikeFromFartherThoughWatched() {
        // Each camp is built in its own world after the Grue has spawned, and the player stares at
        // it from 5 blocks.
        GrueWorld.configure(FAST_GRUE, STALKER_ONLY);
        // In open darkness, a watched Grue never captures within 60 ticks.
        assertEquals(-1.0D, captureDistanceWhileWatched((camp, player) -> { }));
        // Light 3 lies between the default trigger of 2 and the safe light of 4 used in
        // GrueCaptureTest, at the edge of the light.
        assertTrue(captureDistanceWhileWatched((camp, player) -> camp.level.setBlockLight(player.blockPosition(), 3)) > 4.0D);
        assertTrue(captureDistanceWhileWatched((camp, player) -> {
            // A block under the feet, with the player lifted one block onto it, makes a pillar.
            camp.level.setBlock(player.blockPosition(), true);
            player.setPos(player.getX(), FEET_Y + 1, player.getZ());
        }) > 4.0D);
        assertTrue(captureDistanceWhileWatched((camp, player) -> {
            // Walls on both sides and behind, three high, leave the hole open only toward the Grue
            // at +z.
            for (int y = 0; y < 3; y++) {
                camp.level.setBlock(new BlockPos(-1, FEET_Y + y, 0), true);
                camp.level.setBlock(new BlockPos(1, FEET_Y + y, 0), true);
                camp.level.setBlock(new BlockPos(0, FEET_Y + y, -1), true);
            }
        }) > 4.0D);
    }

    @Test
    void aTorchAwareGrueWaitsWhileTheTorchIsHeldAndHurriesOnceItIsNot() {
        // Slow repositioning keeps the Grue at its set z through the 40 ticks and both
        // measurements.
        GrueWorld.configure(FAST_GRUE, STALKER_ONLY, SLOW_REPOSITION);
        ServerPlayer player = world.join("Alex", 0.5, 0.5, 0.0F);
        player.setItemsInHands(ItemStack.EMPTY, new ItemStack(Items.SOUL_TORCH));
        GrueEntity grue = world.tickUntilGrue();
        grue.setPos(0.5D, FEET_Y, -13.5D);
        world.tick(40);

        // While the torch is held, the stalk step drops to 0.16 × 0.80 × 0.30 = 0.0384.
        assertEquals(0.16D * 0.80D * 0.30D, stepFrom(grue, player, -13.5D), 1.0E-6D);
        player.setItemsInHands(ItemStack.EMPTY, ItemStack.EMPTY);
        // Once the hands are empty, it hurries at 0.16 × 0.80 × 1.12 = 0.14336, with no ticks
        // between the switch and the measurement.
        assertEquals(0.16D * 0.80D * 1.12D, stepFrom(grue, player, -13.5D), 1.0E-6D);
    }

    @Test
    void aStraightRunnerIsInterceptedAhead() {
        GrueWorld.configure(FAST_GRUE, STALKER_ONLY, FAST_REPOSITION);
        ServerPlayer player = world.join("Alex", 0.5, 0.5, 0.0F);
        // Alex is given a motion of 0.3 along +z, the way he faces.
        player.setDeltaMovement(new Vec3(0.0D, 0.0D, 0.3D));
        GrueEntity grue = world.tickUntilGrue();
        world.tick(40);

        Vec3 landed = nextReposition(grue);
        // The jump must land more than 3 blocks ahead of the runner along +z.
        assertTrue(landed.z > player.getZ() + 3.0D, "ahead of the runner at z " + landed.z);
    }

    @Test
    void aGrueThatIsOftenLookedBackAtMovesToThePlayersSide() {
        GrueWorld.configure(FAST_GRUE, STALKER_ONLY, FAST_REPOSITION, "side_reposition_yaw_spread_degrees=0");
        ServerPlayer player = world.join("Alex", 0.5, 0.5, 0.0F);
        GrueEntity grue = world.tickUntilGrue();
        // Alex looks back at the Grue for 20 ticks, then faces forward for 20 more before the next
        // jump is watched.
        GrueWorld.lookAt(player, grue);
        world.tick(20);
        player.setYRot(0.0F);
        player.setXRot(0.0F);
        world.tick(20);

        Vec3 landed = nextReposition(grue);
        // With a yaw spread of 0, the landing point must lie within 1 block of the player's z and
        // at least 6 blocks off in x.
        assertTrue(Math.abs(landed.z - player.getZ()) < 1.0D, "beside the player at z " + landed.z);
        assertTrue(Math.abs(landed.x - player.getX()) >= 6.0D);
    }

    // Places the Grue on the player's line at z and returns how far one hunt update moves it.
    private double stepFrom(GrueEntity grue, ServerPlayer player, double z) {
        // x 0.5 puts the Grue in the player's own column, so the distance change lies wholly along
        // z.
        grue.setPos(0.5D, FEET_Y, z);
        double before = distance(grue, player);
        world.tick(2);
        return before - distance(grue, player);
    }

    private Vec3 nextReposition(GrueEntity grue) {
        for (int tick = 0; tick < 100; tick++) {
            Vec3 before = grue.position();
            world.tick(1);
            // Ordinary steps stay far under a block per tick (at most 0.304 per two ticks above),
            // so a move of over 1 block counts as a reposition.
            if (grue.position().subtract(before).length() > 1.0D) {
                return grue.position();
            }
        }
        throw new AssertionError("the Grue never repositioned");
    }

    // The Grue's distance when it captures a camping player who keeps looking at it from 5 blocks, or -1.
    private static double captureDistanceWhileWatched(BiConsumer<GrueWorld, ServerPlayer> camp) {
        // A separate world keeps each camp from changing the test's own world.
        GrueWorld campWorld = new GrueWorld();
        ServerPlayer player = campWorld.join("Alex", 0.5, 0.5, 0.0F);
        GrueEntity grue = campWorld.tickUntilGrue();
        camp.accept(campWorld, player);
        // The Grue is put 5 blocks in front of the player, on the +z side it faces.
        grue.setPos(0.5D, FEET_Y, 5.5D);
        for (int tick = 0; tick < 60; tick++) {
            // Re-aiming every tick keeps the player looking at the Grue as it closes in.
            GrueWorld.lookAt(player, grue);
            campWorld.tick(1);
            // As in GrueCaptureTest, the first effect on the player marks the capture.
            if (!player.getActiveEffects().isEmpty()) {
                return distance(grue, player);
            }
        }
        return -1.0D;
    }
}
