/*
 * Puts players in the dark cave and follows the threat phase through the overlays and messages
 * they receive. Severities are read from the first field of each overlay's settings. NO_CUES turns
 * off ambient text cues so that only phase rises send overlays. The tests cover the timing of each
 * rise, how light at the trigger, above it and at the safe level moves the darkness count, and
 * which players are exempt. They also check the overlay encoding, the action-bar fallback, ambient
 * cues and where ambient sounds play. The config file is shared, so each test configures first.
 */
package com.galvaria.gruereborn.darkness;

import static com.galvaria.gruereborn.GrueWorld.severities;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvaria.gruereborn.GrueWorld;
import com.galvaria.gruereborn.damage.GrueDamageTypes;
import com.galvaria.gruereborn.network.GrueOverlayPayload;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class DarknessPhaseTest {
    private static final String NO_CUES = "ambient_text_cues=false";

    /**
     * JUnit builds a new test instance per method by default, so each test gets its own server and
     * level.
     */
    private final GrueWorld world = new GrueWorld();

    @Test
    void darknessRaisesThePhaseAtEachThreshold() {
        GrueWorld.configure(NO_CUES);
        ServerPlayer player = world.join("Alex", 0.5, 0.5, 0.0F);

        // Under the defaults the first rise comes at tick 200: nothing at 199, then severity 1 on
        // tick 200.
        world.tick(199);
        assertEquals(List.of(), severities(player));
        world.tick(1);
        assertEquals(List.of(1), severities(player));
        // By tick 800 the other three rises have followed, each phase sent once and in order.
        world.tick(600);
        assertEquals(List.of(1, 2, 3, 4), severities(player));
    }

    @Test
    void lightAtTheTriggerGathersDarknessAboveItHoldsAndSafeLightDecaysIt() {
        GrueWorld.configure(NO_CUES);
        ServerPlayer atTrigger = world.join("Alex", 0.5, 0.5, 0.0F);
        ServerPlayer aboveTrigger = world.join("Sam", 5.5, 0.5, 0.0F);
        // Alex stands at light 2, the default trigger level, and Sam at light 3, just above it.
        world.level.setBlockLight(new BlockPos(0, GrueWorld.FEET_Y, 0), 2);
        world.level.setBlockLight(new BlockPos(5, GrueWorld.FEET_Y, 0), 3);
        world.tick(400);
        // Alex gathers darkness as if in the dark, so 400 ticks bring severities 1 and 2. Sam's
        // darkness never grows, so he gets nothing.
        assertEquals(List.of(1, 2), severities(atTrigger));
        assertEquals(List.of(), severities(aboveTrigger));

        // 50 ticks at light 4 take 5 x 40 darkness ticks: back to UNEASY, with no warning as it falls.
        world.level.setBlockLight(new BlockPos(0, GrueWorld.FEET_Y, 0), 4);
        world.tick(50);
        // Falling back to UNEASY sends nothing, so the list is unchanged.
        assertEquals(List.of(1, 2), severities(atTrigger));
        world.level.setBlockLight(new BlockPos(0, GrueWorld.FEET_Y, 0), 0);
        // The decay leaves 200 darkness ticks, and 200 more in the dark are needed to reach 400
        // again. The count is still quiet after 190 ticks, and the WATCHED overlay is sent a
        // second time on tick 200.
        world.tick(190);
        assertEquals(List.of(1, 2), severities(atTrigger));
        world.tick(10);
        assertEquals(List.of(1, 2, 2), severities(atTrigger));
    }

    @Test
    void creativeSpectatorAndDeadPlayersAreLeftAloneUnlessIncluded() {
        GrueWorld.configure(NO_CUES);
        ServerPlayer creative = world.join("Cora", 0.5, 0.5, 0.0F);
        creative.setGameMode(GameType.CREATIVE);
        ServerPlayer spectator = world.join("Spec", 3.5, 0.5, 0.0F);
        spectator.setGameMode(GameType.SPECTATOR);
        ServerPlayer dead = world.join("Dee", 6.5, 0.5, 0.0F);
        dead.hurt(world.level.damageSources().source(GrueDamageTypes.GRUE, null), 20.0F);
        world.tick(200);
        assertEquals(List.of(), severities(creative));
        assertEquals(List.of(), severities(spectator));
        assertEquals(List.of(), severities(dead));

        // Enabling both settings brings the creative and spectator players to severity 1 within
        // 200 more ticks.
        GrueWorld.configure(NO_CUES, "affect_creative_players=true", "affect_spectators=true");
        world.tick(200);
        assertEquals(List.of(1), severities(creative));
        assertEquals(List.of(1), severities(spectator));
        // No setting includes a dead player.
        assertEquals(List.of(), severities(dead));
    }

    @Test
    void eachRiseSendsARandomConfiguredOverlayWithTheEncodedSettings() {
        GrueWorld.configure(NO_CUES, "overlay_uneasy_messages=FIRST|SECOND", "overlay_scale=2", "overlay_text_color=FF4040");
        ServerPlayer player = world.join("Alex", 0.5, 0.5, 0.0F);
        world.tick(200);

        GrueOverlayPayload overlay = GrueWorld.overlays(player).get(0);
        assertTrue(Set.of("FIRST", "SECOND").contains(overlay.message()));
        // The settings are comma-separated and start with the severity. The scale is written with
        // three decimals (2.000) and the colour as upper-case hex, and 52 matches the default
        // panel alpha read in GrueConfigTest.
        assertEquals("1,60,10,16,2.000,1.500,-18,FF4040,52", overlay.settings());
    }

    @Test
    void warningsFallBackToTheActionBarAndCanBeTurnedOff() {
        GrueWorld.configure(NO_CUES, "phase_overlay_enabled=false");
        ServerPlayer player = world.join("Alex", 0.5, 0.5, 0.0F);
        // 400 ticks cover the UNEASY and WATCHED rises, and with the overlay off each one arrives
        // as an action-bar message instead.
        world.tick(400);
        assertEquals(List.of(), player.receivedPayloads);
        assertEquals(List.of("You feel uneasy in the darkness.", "You feel like something is watching you."),
                player.clientMessages.stream().map(message -> message.message().getString()).toList());
        assertTrue(player.clientMessages.stream().allMatch(ServerPlayer.ClientMessage::actionBar));

        // Turning phase warnings off silences both the overlay and its action-bar fallback.
        GrueWorld.configure(NO_CUES, "show_phase_warnings=false");
        ServerPlayer unwarned = world.join("Sam", 5.5, 0.5, 0.0F);
        world.tick(400);
        assertEquals(List.of(), unwarned.receivedPayloads);
        assertEquals(List.of(), unwarned.clientMessages);
    }

    @Test
    void ambientCuesComeInEachThreatPhaseButNotWithoutTheSetting() {
        // With phase warnings, ambient sounds and manifestations off, every overlay here is an
        // ambient text cue that still carries the current severity.
        GrueWorld.configure("show_phase_warnings=false", "ambient_sounds=false", "manifestations=false");
        ServerPlayer player = world.join("Alex", 0.5, 0.5, 0.0F);
        world.tick(260);
        assertFalse(severities(player).isEmpty());
        world.tick(540);
        // By tick 800, cues have come at severities 1, 2 and 3.
        assertTrue(severities(player).containsAll(List.of(1, 2, 3)));
        int cues = severities(player).size();
        // From tick 800 to tick 1000 no further cue arrives.
        world.tick(200);
        assertEquals(cues, severities(player).size());

        GrueWorld.configure("show_phase_warnings=false", "phase_overlay_enabled=false");
        // With the overlay off, cues go to the action bar just as phase warnings do.
        ServerPlayer actionBar = world.join("Sam", 5.5, 0.5, 0.0F);
        world.tick(260);
        assertFalse(actionBar.clientMessages.isEmpty());

        GrueWorld.configure("show_phase_warnings=false", "ambient_text_cues=false");
        ServerPlayer quiet = world.join("Kim", 10.5, 0.5, 0.0F);
        // Once text cues are off, Kim gets no payload in 600 ticks.
        world.tick(600);
        assertEquals(List.of(), quiet.receivedPayloads);
    }

    @Test
    void ambientSoundsComeFromBehindThePlayerChosenByPhase() {
        GrueWorld.configure(NO_CUES, "manifestations=false");
        ServerPlayer player = world.join("Alex", 0.5, 0.5, 0.0F);
        world.tick(400);
        // Copying the list fixes the sounds of the first 400 ticks, the UNEASY stretch before the
        // watched rise.
        List<Level.PlayedSound> uneasy = List.copyOf(world.level.playedSounds);
        assertFalse(uneasy.isEmpty());
        for (Level.PlayedSound sound : uneasy) {
            assertTrue(Set.of(SoundEvents.SOUL_SAND_STEP, SoundEvents.ENDERMAN_AMBIENT).contains(sound.sound()));
            double distance = Math.hypot(sound.x() - player.getX(), sound.z() - player.getZ());
            assertTrue(distance >= 5.0D && distance <= 11.0D, "distance " + distance);
            // Yaw 0 faces +z, the direction for which lookAt's atan2(-x, z) also gives 0, so
            // "behind" means a smaller z.
            assertTrue(sound.z() < player.getZ() - 1.0D, "behind the player");
        }

        world.tick(400);
        Set<SoundEvent> hunted = Set.of(SoundEvents.WARDEN_HEARTBEAT, SoundEvents.ENDERMAN_SCREAM, SoundEvents.WARDEN_STEP, SoundEvents.SOUL_SAND_STEP);
        // Only sounds played from tick 400 to 800 are taken, and any not in the hunted set must be
        // the enderman stare.
        List<Level.PlayedSound> late = world.level.playedSounds.subList(uneasy.size(), world.level.playedSounds.size());
        assertTrue(late.stream().filter(sound -> !hunted.contains(sound.sound())).allMatch(sound -> sound.sound() == SoundEvents.ENDERMAN_STARE));
    }
}
