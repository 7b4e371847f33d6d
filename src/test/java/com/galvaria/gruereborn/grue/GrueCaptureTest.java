/*
 * Hunts a player with short phase delays until the Grue captures and kills them, timing the
 * capture sequence from the first tick the player carries an effect. It also checks the preset's
 * kill delay, turning the sequence off, the Grue dissolving in safe light, and the cleanup on
 * logout and server stop. FAST_GRUE sets every phase delay to 20 ticks, so a Grue appears soon
 * after a player joins.
 */
package com.galvaria.gruereborn.grue;

import static com.galvaria.gruereborn.GrueWorld.FAST_GRUE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvaria.gruereborn.GrueWorld;
import com.galvaria.gruereborn.entity.GrueEntity;
import com.galvaria.gruereborn.network.GrueOverlayPayload;

import java.util.List;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import org.junit.jupiter.api.Test;

class GrueCaptureTest {
    private final GrueWorld world = new GrueWorld();

    @Test
    void theGrueCapturesThenKillsWithAConfiguredDeathMessage() {
        // Each entry in the "|"-separated list may use {player}, which is replaced by the victim's
        // name.
        GrueWorld.configure(FAST_GRUE, "death_messages={player} met the Grue.|Goodbye, {player}.");
        ServerPlayer player = world.join("Alex", 0.5, 0.5, 0.0F);
        long[] ticks = huntUntilDeath(player);

        // The darkness effect from the capture remains on the player, with its ambient, particle
        // and icon flags all false.
        assertEquals(List.of(new MobEffectInstance(MobEffects.DARKNESS, 26, 0, false, false, false)), player.getActiveEffects());
        // Under the default preset, the scream that marks the whisper plays 6 ticks after capture,
        // and death follows 18 ticks after capture.
        assertEquals(6, ticks[1] - ticks[0]);
        assertEquals(18, ticks[2] - ticks[0]);
        assertEquals(1, world.server.deathMessages.size());
        assertTrue(Set.of("Alex met the Grue.", "Goodbye, Alex.").contains(world.server.deathMessages.get(0).getString()));
        // Once it has killed, the Grue is no longer in the level.
        assertTrue(world.grues(false).isEmpty());
    }

    @Test
    void theKillDelayScalesWithThePresetAndTheSequenceCanBeSkipped() {
        GrueWorld.configure(FAST_GRUE, "difficulty_preset=NIGHTMARE");
        ServerPlayer nightmare = world.join("Alex", 0.5, 0.5, 0.0F);
        long[] ticks = huntUntilDeath(nightmare);
        // NIGHTMARE shortens the kill to 14 ticks, matching effectiveCaptureKillDelayTicks in
        // GrueConfigTest.
        assertEquals(14, ticks[2] - ticks[0]);

        GrueWorld.configure(FAST_GRUE, "capture_sequence_enabled=false");
        // A second world gives Sam a server of his own, apart from the first hunt.
        ServerPlayer immediate = new GrueWorld().join("Sam", 0.5, 0.5, 0.0F);
        huntUntilDeath(immediate);
        assertFalse(immediate.isAlive());
        // Without the sequence, the player dies carrying no darkness effect.
        assertEquals(List.of(), immediate.getActiveEffects());
    }

    @Test
    void steppingIntoSafeLightDissolvesTheGrueAndClearsTheOverlay() {
        GrueWorld.configure(FAST_GRUE);
        ServerPlayer player = world.join("Alex", 0.5, 0.5, 0.0F);
        GrueEntity grue = world.tickUntilGrue();
        // Only particles sent after this point are checked.
        int particlesBefore = world.level.sentParticles.size();

        // Light 4 at the player's feet counts as safe light under the defaults.
        world.level.setBlockLight(player.blockPosition(), 4);
        world.tick(2);
        assertTrue(grue.isRemoved());
        assertTrue(world.level.sentParticles.subList(particlesBefore, world.level.sentParticles.size()).stream()
                .anyMatch(particles -> particles.type() == ParticleTypes.LARGE_SMOKE));
        // Ten more ticks let the clear payload reach the player, and it must be the last payload
        // received.
        world.tick(10);
        assertEquals("clear", ((GrueOverlayPayload) player.receivedPayloads.get(player.receivedPayloads.size() - 1)).settings());
        assertTrue(player.isAlive());
    }

    @Test
    void logoutAndServerStopRemoveWhatEachPlayerHad() {
        GrueWorld.configure(FAST_GRUE);
        ServerPlayer leaving = world.join("Alex", -9.5, 0.5, 0.0F);
        world.join("Sam", 9.5, 0.5, 0.0F);
        // 22 ticks with 20-tick delays bring each of the two players a Grue.
        world.tick(22);
        assertEquals(2, world.grues(false).size());

        // Removing a player takes their Grue away at once, with no tick in between, and leaves the
        // other one.
        world.server.getPlayerList().remove(leaving);
        assertEquals(1, world.grues(false).size());
        world.server.stopServer();
        assertTrue(world.grues(false).isEmpty());
    }

    // Ticks until the player dies; returns the ticks of the capture, the whisper and the death.
    private static long[] huntUntilDeath(ServerPlayer player) {
        // -1 marks a moment not yet seen.
        long[] ticks = {-1L, -1L, -1L};
        for (int tick = 0; tick < 4_000 && player.isAlive(); tick++) {
            player.getServer().tickServer();
            long now = player.level().getGameTime();
            // Capture is taken as the first tick on which the player carries any effect.
            if (ticks[0] < 0 && !player.getActiveEffects().isEmpty()) {
                ticks[0] = now;
            }
            // The whisper is the first tick, once capture is seen, on which an enderman scream is
            // in the level's sound log.
            if (ticks[1] < 0 && player.level().playedSounds.stream().anyMatch(sound -> sound.sound() == SoundEvents.ENDERMAN_SCREAM
                    && ticks[0] >= 0)) {
                ticks[1] = now;
            }
        }
        // The death tick is the game time when the loop stops; if the player survives 4000 ticks,
        // it is just the time at that point.
        ticks[2] = player.level().getGameTime();
        return ticks;
    }
}
