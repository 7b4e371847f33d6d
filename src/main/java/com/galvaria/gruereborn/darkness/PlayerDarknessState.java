/*
 * Holds one player's darkness tracking: darkness ticks, the threat phase derived from them, the
 * tracked grue and manifestation entity ids, and game-tick deadlines for cues, ambient sounds,
 * manifestations and grue repositioning. Callers add or reduce darkness ticks, then call
 * updatePhase and compare its returned previous phase with phase(). Each schedule method stores an
 * absolute due tick, and the matching is-due check compares the current game tick against it.
 * Capture is marked by a non-negative start tick.
 */
package com.galvaria.gruereborn.darkness;

import com.galvaria.gruereborn.grue.GrueAdaptationState;
import com.galvaria.gruereborn.grue.GrueAntiCheeseState;
import com.galvaria.gruereborn.grue.GrueHuntProfile;

import java.util.UUID;

public final class PlayerDarknessState {
    private int darknessTicks;
    private ThreatPhase phase = ThreatPhase.DARK;
    private UUID grueEntityId;
    private UUID manifestationEntityId;
    private long manifestationExpiresGameTick;
    private long nextManifestationGameTick;
    private long nextCueGameTick;
    private long nextAmbientSoundGameTick;
    private long nextGrueRepositionGameTick;
    /**
     * -1 means no capture is active; beginCapture clamps to zero or above, so a real start tick
     * never equals this value.
     */
    private long captureStartedGameTick = -1L;
    private GrueHuntProfile grueHuntProfile;
    /**
     * Both helper states are final and reset in place rather than replaced, so references returned
     * by the getters stay valid.
     */
    private final GrueAdaptationState grueAdaptationState = new GrueAdaptationState();
    private final GrueAntiCheeseState grueAntiCheeseState = new GrueAntiCheeseState();

    public int darknessTicks() {
        return darknessTicks;
    }

    /**
     * A negative argument counts as zero, so this never lowers the count; e.g. 10 plus -5 leaves
     * 10.
     */
    public void addDarknessTicks(int ticks) {
        this.darknessTicks = Math.max(0, this.darknessTicks + Math.max(0, ticks));
    }

    /**
     * A negative argument counts as zero and the result floors at 0; e.g. 30 minus 50 gives 0.
     */
    public void reduceDarknessTicks(int ticks) {
        this.darknessTicks = Math.max(0, this.darknessTicks - Math.max(0, ticks));
    }

    /**
     * Clears the counters, phase, schedules, capture, hunt profile and helper states, but leaves
     * grueEntityId and manifestationEntityId set; callers clear those separately.
     */
    public void resetDarkness() {
        this.darknessTicks = 0;
        this.phase = ThreatPhase.DARK;
        this.nextCueGameTick = 0L;
        this.nextAmbientSoundGameTick = 0L;
        this.nextManifestationGameTick = 0L;
        this.manifestationExpiresGameTick = 0L;
        this.nextGrueRepositionGameTick = 0L;
        this.captureStartedGameTick = -1L;
        this.grueHuntProfile = null;
        this.grueAdaptationState.reset();
        this.grueAntiCheeseState.reset();
    }

    public ThreatPhase phase() {
        return this.phase;
    }

    /**
     * Returns the phase from before the recompute, so a caller detects a transition by comparing
     * the return value with phase().
     */
    public ThreatPhase updatePhase() {
        ThreatPhase previous = this.phase;
        this.phase = ThreatPhase.fromDarknessTicks(this.darknessTicks);
        return previous;
    }

    public UUID grueEntityId() {
        return grueEntityId;
    }

    public void setGrueEntityId(UUID grueEntityId) {
        this.grueEntityId = grueEntityId;
    }

    /**
     * Dropping the grue also discards its hunt profile and resets adaptation and anti-cheese
     * tracking, while darkness ticks, phase and schedules stay as they are.
     */
    public void clearGrueEntityId() {
        this.grueEntityId = null;
        this.grueHuntProfile = null;
        this.grueAdaptationState.reset();
        this.grueAntiCheeseState.reset();
    }

    public GrueHuntProfile grueHuntProfile() {
        return grueHuntProfile;
    }

    public void setGrueHuntProfile(GrueHuntProfile grueHuntProfile) {
        this.grueHuntProfile = grueHuntProfile;
    }

    public GrueAdaptationState grueAdaptationState() {
        return grueAdaptationState;
    }

    public GrueAntiCheeseState grueAntiCheeseState() {
        return grueAntiCheeseState;
    }

    public UUID manifestationEntityId() {
        return manifestationEntityId;
    }

    /**
     * A negative expiry is stored as 0, which makes manifestationExpired true at any non-negative
     * tick.
     */
    public void setManifestationEntityId(UUID manifestationEntityId, long expiresGameTick) {
        this.manifestationEntityId = manifestationEntityId;
        this.manifestationExpiresGameTick = Math.max(0L, expiresGameTick);
    }

    public void clearManifestationEntityId() {
        this.manifestationEntityId = null;
        this.manifestationExpiresGameTick = 0L;
    }

    /**
     * False while no manifestation is tracked; otherwise true from the expiry tick onward, e.g. an
     * expiry of 500 counts as expired at tick 500.
     */
    public boolean manifestationExpired(long gameTick) {
        return manifestationEntityId != null && gameTick >= manifestationExpiresGameTick;
    }

    public long nextManifestationGameTick() {
        return nextManifestationGameTick;
    }

    /**
     * Both inputs are floored at zero, so a negative delay makes it due at the current tick; e.g.
     * tick 1000 with delay 40 stores 1040.
     */
    public void scheduleNextManifestation(long gameTick, int delayTicks) {
        this.nextManifestationGameTick = Math.max(gameTick, 0L) + Math.max(delayTicks, 0);
    }

    /**
     * With the initial value of 0, or after resetDarkness, a manifestation is due at any
     * non-negative tick.
     */
    public boolean isManifestationDue(long gameTick) {
        return gameTick >= nextManifestationGameTick;
    }

    public long nextCueGameTick() {
        return nextCueGameTick;
    }

    /**
     * Uses the same absolute-deadline scheme as scheduleNextManifestation; ThreatCueManager sets
     * it after each cue and on phase changes.
     */
    public void scheduleNextCue(long gameTick, int delayTicks) {
        this.nextCueGameTick = Math.max(gameTick, 0L) + Math.max(delayTicks, 0);
    }

    public boolean isCueDue(long gameTick) {
        return gameTick >= nextCueGameTick;
    }

    public void scheduleNextAmbientSound(long gameTick, int delayTicks) {
        this.nextAmbientSoundGameTick = Math.max(gameTick, 0L) + Math.max(delayTicks, 0);
    }

    public boolean isAmbientSoundDue(long gameTick) {
        return gameTick >= nextAmbientSoundGameTick;
    }

    /**
     * Uses the same clamped deadline arithmetic as the other schedules, and is reset to 0 by
     * resetDarkness.
     */
    public void scheduleNextGrueReposition(long gameTick, int delayTicks) {
        this.nextGrueRepositionGameTick = Math.max(gameTick, 0L) + Math.max(delayTicks, 0);
    }

    public boolean isGrueRepositionDue(long gameTick) {
        return gameTick >= nextGrueRepositionGameTick;
    }

    public boolean isCaptureActive() {
        return captureStartedGameTick >= 0L;
    }

    public long captureStartedGameTick() {
        return captureStartedGameTick;
    }

    /**
     * A negative tick is stored as 0, so isCaptureActive still becomes true.
     */
    public void beginCapture(long gameTick) {
        this.captureStartedGameTick = Math.max(0L, gameTick);
    }

    public void clearCapture() {
        this.captureStartedGameTick = -1L;
    }
}
