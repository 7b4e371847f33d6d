/*
 * Checks the properties file that holds the mod's settings. The first start writes every default
 * under commented sections, and later loads clamp or default each value. A file without headers is
 * rewritten documented while keeping the player's values. Message lists and hex colours are
 * parsed, and difficulty presets scale the effective values. Each test writes the file through
 * GrueWorld.configure, which replaces it whole and reloads.
 */
package com.galvaria.gruereborn.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvaria.gruereborn.GrueWorld;
import com.galvaria.gruereborn.darkness.ThreatPhase;
import com.galvaria.gruereborn.difficulty.DifficultyPreset;

import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.Test;

class GrueConfigTest {
    @Test
    void theFirstStartWritesEveryDefaultDocumented() throws IOException {
        // Deleting the file makes load take the first-start path, which writes the documented
        // defaults.
        Files.deleteIfExists(GrueWorld.CONFIG);
        GrueConfig.load();

        String written = Files.readString(GrueWorld.CONFIG);
        Properties properties = new Properties();
        properties.load(new StringReader(written));
        // Exactly 99 keys must be written, so adding a setting means changing this count.
        assertEquals(99, properties.size());
        assertEquals("2", properties.getProperty("trigger_light_level"));
        assertEquals("CLASSIC", properties.getProperty("difficulty_preset"));
        assertTrue(written.contains("# --- Light and threat progression ---\n# Maximum local light level"));
        assertTrue(written.contains("# --- Phase HUD overlay ---"));
    }

    @Test
    void laterStartsClampEachValueAndFallBackOnOnesThatDoNotParse() {
        // Each value probes one correction: a value above its cap, a safe level below the trigger,
        // text where a number belongs, a duration under its floor, a whisper tick past its limit
        // and a watched delay under its floor.
        GrueWorld.configure("trigger_light_level=99", "safe_light_level=1", "kill_distance=near",
                "overlay_duration_ticks=5", "capture_whisper_tick=500", "watched_delay_ticks=50");

        assertEquals(14, GrueConfig.triggerLightLevel());
        // The safe level of 1 reads back as 15 once the trigger has been capped at 14.
        assertEquals(15, GrueConfig.safeLightLevel());
        assertEquals(2.6D, GrueConfig.killDistance());
        assertEquals(10, GrueConfig.overlayDurationTicks());
        // 17 lies one tick short of the 18-tick kill that GrueCaptureTest measures under the
        // default preset.
        assertEquals(17, GrueConfig.captureWhisperTick());
        assertEquals(200, GrueConfig.watchedDelayTicks());
    }

    @Test
    void aFileWithoutTheSectionHeadersIsRewrittenDocumentedKeepingThePlayersValues() throws IOException {
        // Neither line carries a section header, so loading must rewrite the file. The inverted
        // exclamation mark checks that non-ASCII text survives the round trip.
        GrueWorld.configure("spawn_delay_ticks=900", "overlay_grue_messages=¡CORRE HACIA LA LUZ!");

        String rewritten = Files.readString(GrueWorld.CONFIG);
        assertTrue(rewritten.contains("# --- Light and threat progression ---"));
        assertTrue(rewritten.contains("\nspawn_delay_ticks=900\n"));
        assertTrue(rewritten.contains("\noverlay_grue_messages=¡CORRE HACIA LA LUZ!\n"));
        // Keys missing from the file are written with their defaults, here 600 for the hunted
        // delay.
        assertTrue(rewritten.contains("\nhunted_delay_ticks=600\n"));
        assertEquals(900, GrueConfig.spawnDelayTicks());
        assertEquals("¡CORRE HACIA LA LUZ!", GrueConfig.randomOverlayMessage(ThreatPhase.GRUE));
    }

    @Test
    void messageListsDropBlanksAndFallBackWhileColoursReadHex() {
        // Lists are split on "|", each entry is trimmed and blanks are dropped. A list left empty,
        // like the watched one or a death list of a lone "|", falls back to its default messages.
        GrueWorld.configure("overlay_uneasy_messages= ONE | |TWO|", "overlay_watched_messages= | ",
                "death_messages=|", "overlay_text_color=#ff4040", "overlay_panel_alpha=x");
        // Fifty draws make it unlikely that a wrong pick slips past the random choice.
        for (int draw = 0; draw < 50; draw++) {
            assertTrue(Set.of("ONE", "TWO").contains(GrueConfig.randomOverlayMessage(ThreatPhase.UNEASY)));
            assertTrue(Set.of("YOU ARE NOT ALONE.", "SOMETHING IS WATCHING YOU.").contains(GrueConfig.randomOverlayMessage(ThreatPhase.WATCHED)));
        }
        // The default death message fills in the player's name.
        assertEquals("Alex was killed by Grue!", GrueConfig.randomDeathMessage("Alex"));
        assertEquals(0xFF4040, GrueConfig.overlayTextColor());
        // "x" does not parse, so the panel alpha falls back to 52, the same value the encoded
        // overlay settings carry in DarknessPhaseTest.
        assertEquals(52, GrueConfig.overlayPanelAlpha());

        // Unlike "#ff4040", a colour name is not read, and it gives the default 0xE8E8E8.
        GrueWorld.configure("overlay_text_color=red");
        assertEquals(0xE8E8E8, GrueConfig.overlayTextColor());
    }

    @Test
    void difficultyPresetsScaleDelaysSpeedIntervalsCaptureAndReach() {
        // The preset name is matched regardless of case.
        GrueWorld.configure("difficulty_preset=nightmare");
        assertEquals(136, GrueConfig.effectiveUneasyDelayTicks());
        assertEquals(544, GrueConfig.effectiveSpawnDelayTicks());
        assertEquals(1.32D, GrueConfig.difficultySpeedMultiplier());
        assertEquals(0.65D, GrueConfig.difficultyRepositionIntervalMultiplier());
        assertEquals(68, GrueConfig.effectiveCueMinIntervalTicks());
        assertEquals(14, GrueConfig.effectiveCaptureKillDelayTicks());
        assertEquals(1.18D, GrueConfig.difficultyAntiCheesePressureMultiplier());
        assertFalse(GrueConfig.effectiveMultiplayerAlliesCanFreezeGrue());

        // CASUAL scales the player's own delay: 700 becomes 945 (700 × 1.35), and the same factor
        // turns the uneasy default of 200 into 270.
        GrueWorld.configure("difficulty_preset=CASUAL", "spawn_delay_ticks=700");
        assertEquals(270, GrueConfig.effectiveUneasyDelayTicks());
        assertEquals(945, GrueConfig.effectiveSpawnDelayTicks());
        assertEquals(22, GrueConfig.effectiveCaptureKillDelayTicks());

        // CUSTOM applies no scaling, so the configured 650 is used as is, and allies may freeze
        // the Grue again.
        GrueWorld.configure("difficulty_preset=CUSTOM", "hunted_delay_ticks=650");
        assertEquals(650, GrueConfig.effectiveHuntedDelayTicks());
        assertTrue(GrueConfig.effectiveMultiplayerAlliesCanFreezeGrue());

        // A preset name that does not exist falls back to CLASSIC.
        GrueWorld.configure("difficulty_preset=EASY");
        assertEquals(DifficultyPreset.CLASSIC, GrueConfig.difficultyPreset());
    }
}
