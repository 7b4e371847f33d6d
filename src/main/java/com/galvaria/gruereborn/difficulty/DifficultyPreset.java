/*
 * Maps a difficulty name to a fixed set of multipliers that stretch or shrink threat timings and
 * pressure values. Callers get a preset through parse and then either scale a tick count with it
 * or read a raw multiplier. Tick scaling rounds to the nearest tick and never returns less than
 * one.
 */
package com.galvaria.gruereborn.difficulty;

import java.util.Locale;

public enum DifficultyPreset {
    /**
     * Argument order is phase delay, speed, reposition interval, ambience interval, capture delay,
     * anti-cheese pressure. Values above 1 lengthen delays or raise speed and pressure.
     */
    CASUAL(1.35D, 0.78D, 1.30D, 1.25D, 1.20D, 0.90D),
    CLASSIC(1.00D, 1.00D, 1.00D, 1.00D, 1.00D, 1.00D),
    HORROR(0.82D, 1.14D, 0.82D, 0.82D, 0.90D, 1.08D),
    NIGHTMARE(0.68D, 1.32D, 0.65D, 0.68D, 0.78D, 1.18D),
    CUSTOM(1.00D, 1.00D, 1.00D, 1.00D, 1.00D, 1.00D);

    private final double phaseDelayMultiplier;
    private final double speedMultiplier;
    private final double repositionIntervalMultiplier;
    private final double ambienceIntervalMultiplier;
    private final double captureDelayMultiplier;
    private final double antiCheesePressureMultiplier;

    DifficultyPreset(
            double phaseDelayMultiplier,
            double speedMultiplier,
            double repositionIntervalMultiplier,
            double ambienceIntervalMultiplier,
            double captureDelayMultiplier,
            double antiCheesePressureMultiplier
    ) {
        this.phaseDelayMultiplier = phaseDelayMultiplier;
        this.speedMultiplier = speedMultiplier;
        this.repositionIntervalMultiplier = repositionIntervalMultiplier;
        this.ambienceIntervalMultiplier = ambienceIntervalMultiplier;
        this.captureDelayMultiplier = captureDelayMultiplier;
        this.antiCheesePressureMultiplier = antiCheesePressureMultiplier;
    }

    /**
     * Null, blank or unknown names all fall back to CLASSIC. Input is trimmed and upper-cased with
     * Locale.ROOT, so " horror " resolves to HORROR whatever the server locale.
     */
    public static DifficultyPreset parse(String value) {
        if (value == null || value.isBlank()) {
            return CLASSIC;
        }
        try {
            return DifficultyPreset.valueOf(value.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ignored) {
            return CLASSIC;
        }
    }

    public int scalePhaseDelay(int ticks) {
        return scaleTicks(ticks, this.phaseDelayMultiplier);
    }

    public double speedMultiplier() {
        return this.speedMultiplier;
    }

    public double repositionIntervalMultiplier() {
        return this.repositionIntervalMultiplier;
    }

    public int scaleAmbienceInterval(int ticks) {
        return scaleTicks(ticks, this.ambienceIntervalMultiplier);
    }

    public int scaleCaptureDelay(int ticks) {
        return scaleTicks(ticks, this.captureDelayMultiplier);
    }

    public double antiCheesePressureMultiplier() {
        return this.antiCheesePressureMultiplier;
    }

    private static int scaleTicks(int ticks, double multiplier) {
        // Example: 100 ticks at 0.82 gives 82, 1 tick at 0.68 rounds to 1, and 0 or negative input
        // is raised to 1.
        return Math.max(1, (int) Math.round(ticks * multiplier));
    }
}
