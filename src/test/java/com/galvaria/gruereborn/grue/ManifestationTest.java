/*
 * Checks the apparition that GrueWorld manifests near a lone player: each test sets options with
 * GrueWorld.configure, joins one player and ticks until world.grues(true) holds an entity. The
 * first test checks where it stands, that it faces the player, how long it lasts and the smoke it
 * leaves; the second checks that reaching the spawn time removes it and that nothing replaces it.
 */
package com.galvaria.gruereborn.grue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvaria.gruereborn.GrueWorld;
import com.galvaria.gruereborn.entity.GrueEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class ManifestationTest {
    /**
     * Both interval bounds are 40 ticks, so the interval is fixed and short; text cues are off.
     */
    private static final String OFTEN = "manifestation_min_interval_ticks=40\nmanifestation_max_interval_ticks=40\nambient_text_cues=false";

    private final GrueWorld world = new GrueWorld();

    @Test
    void anApparitionAppearsBehindFacingThePlayerAndDissolvesInSmoke() {
        // Delays of 100000 ticks keep the hunt and the spawn from starting within this test.
        GrueWorld.configure(OFTEN, "hunted_delay_ticks=100000", "spawn_delay_ticks=100000");
        ServerPlayer player = world.join("Alex", 0.5, 0.5, 0.0F);
        GrueEntity apparition = tickUntilApparition();

        double distance = Math.hypot(apparition.getX() - player.getX(), apparition.getZ() - player.getZ());
        assertTrue(distance >= 8.29D && distance <= 18.71D, "distance " + distance);
        // Yaw 0 faces +Z in the game, so behind the player means a smaller Z.
        assertTrue(apparition.getZ() < player.getZ() - 4.0D, "behind the player");
        Vec3 toPlayer = player.position().subtract(apparition.position()).normalize();
        // Unit vectors have a dot product of 1 only when they point the same way, so the
        // apparition faces the player exactly.
        assertEquals(1.0D, apparition.getLookAngle().dot(toPlayer), 1.0E-6D);

        int particlesBefore = world.level.sentParticles.size();
        int lifetime = 0;
        // The 100-tick cap makes a lingering apparition fail the lifetime check rather than loop
        // forever.
        while (!apparition.isRemoved() && lifetime < 100) {
            world.tick(1);
            lifetime++;
        }
        assertTrue(lifetime >= 15 && lifetime <= 45, "lifetime " + lifetime);
        assertTrue(apparition.isInvisible(), "only the shadow body showed");
        assertEquals(38, world.level.sentParticles.subList(particlesBefore, world.level.sentParticles.size()).stream()
                .filter(particles -> particles.type() == ParticleTypes.LARGE_SMOKE).count());
    }

    @Test
    void theHuntDissolvesTheApparition() {
        String phases = "uneasy_delay_ticks=20\nwatched_delay_ticks=20\nhunted_delay_ticks=20";
        String lasting = "manifestation_min_duration_ticks=5000\nmanifestation_max_duration_ticks=5000";
        GrueWorld.configure(OFTEN, phases, lasting, "spawn_delay_ticks=100000");
        world.join("Alex", 0.5, 0.5, 0.0F);
        GrueEntity apparition = tickUntilApparition();

        // The spawn time becomes the current game time plus 20, so the next 20-tick advance
        // reaches it.
        GrueWorld.configure(OFTEN, phases, lasting, "spawn_delay_ticks=" + (world.level.getGameTime() + 20));
        world.tick(20);
        assertTrue(apparition.isRemoved());
        for (int tick = 0; tick < 150; tick++) {
            world.tick(1);
            assertTrue(world.grues(true).isEmpty());
        }
    }

    private GrueEntity tickUntilApparition() {
        // After 4000 empty ticks, get(0) on the empty result fails the test.
        for (int tick = 0; tick < 4_000 && world.grues(true).isEmpty(); tick++) {
            world.tick(1);
        }
        return world.grues(true).get(0);
    }
}
