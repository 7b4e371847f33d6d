/*
 * Tracks how often a player holds a torch, is watched, and moves in a straight line, and turns
 * these counts into ratios. Each sample call adds to the totals. A near-still sample breaks the
 * direction chain, so straightness is only judged between consecutive moving samples. Ratios
 * return 0.0 while their denominator is zero, and reset clears every count and the remembered
 * direction.
 */
package com.galvaria.gruereborn.grue;

public final class GrueAdaptationState {
    /**
     * Cosine threshold between two unit directions; 0.94 accepts turns of up to roughly 20 degrees
     * (acos 0.94 ≈ 19.9°) as straight.
     */
    private static final double STRAIGHT_DIRECTION_DOT = 0.94;
    /**
     * Compared against squared horizontal movement; 0.0016 is 0.04 squared, so a move shorter than
     * 0.04 counts as standing still.
     */
    private static final double MOVEMENT_EPSILON_SQR = 0.0016;

    private int samples;
    private int torchSamples;
    private int watchedSamples;
    private int movingSamples;
    private int comparableMovementSamples;
    private int straightMovementSamples;
    private double previousMoveX;
    private double previousMoveZ;
    private boolean hasPreviousMovement;

    public void sample(boolean holdingTorch, boolean watched, double moveX, double moveZ) {
        samples++;
        if (holdingTorch) {
            torchSamples++;
        }
        if (watched) {
            watchedSamples++;
        }

        double movementSqr = moveX * moveX + moveZ * moveZ;
        if (movementSqr < MOVEMENT_EPSILON_SQR) {
            // Clearing the flag stops the next moving sample from being compared with the
            // direction from before the pause.
            hasPreviousMovement = false;
            return;
        }

        movingSamples++;
        // Normalizing makes the dot product a pure cosine, e.g. moves (0.3, 0) then (0.2, 0.05):
        // the second normalizes to about (0.970, 0.243), so the dot is 0.970 ≥ 0.94 and counts as
        // straight.
        double length = Math.sqrt(movementSqr);
        double normalizedX = moveX / length;
        double normalizedZ = moveZ / length;
        if (hasPreviousMovement) {
            comparableMovementSamples++;
            double dot = normalizedX * previousMoveX + normalizedZ * previousMoveZ;
            if (dot >= STRAIGHT_DIRECTION_DOT) {
                straightMovementSamples++;
            }
        }

        previousMoveX = normalizedX;
        previousMoveZ = normalizedZ;
        hasPreviousMovement = true;
    }

    public boolean hasMinimumSamples(int minimumSamples) {
        // A zero or negative minimum is raised to 1, so at least one sample is always required.
        return samples >= Math.max(1, minimumSamples);
    }

    public double torchRatio() {
        return ratio(torchSamples, samples);
    }

    public double watchedRatio() {
        return ratio(watchedSamples, samples);
    }

    public double straightMovementRatio() {
        // Divides by compared pairs rather than all samples, so standing still does not dilute the
        // straightness ratio.
        return ratio(straightMovementSamples, comparableMovementSamples);
    }

    public boolean hasMeaningfulMovement() {
        // Requires 8 moving samples and 6 compared pairs before straightMovementRatio carries
        // enough data to use.
        return movingSamples >= 8 && comparableMovementSamples >= 6;
    }

    public int samples() {
        return samples;
    }

    public void reset() {
        samples = 0;
        torchSamples = 0;
        watchedSamples = 0;
        movingSamples = 0;
        comparableMovementSamples = 0;
        straightMovementSamples = 0;
        previousMoveX = 0.0;
        previousMoveZ = 0.0;
        hasPreviousMovement = false;
    }

    private static double ratio(int value, int total) {
        return total <= 0 ? 0.0 : (double) value / total;
    }
}
