/*
 * Counts samples in which a player was light-edge camping, pillaring or in a confined space, and
 * reports each count as a fraction of all samples taken. Counters only grow until reset, and every
 * ratio is 0.0 before the first sample.
 */
package com.galvaria.gruereborn.grue;

public final class GrueAntiCheeseState {
    private int samples;
    private int lightEdgeCampSamples;
    private int pillarSamples;
    private int confinedSamples;

    public void sample(boolean lightEdgeCamp, boolean pillarCamp, boolean confinedSpace) {
        samples++;
        if (lightEdgeCamp) {
            lightEdgeCampSamples++;
        }
        if (pillarCamp) {
            pillarSamples++;
        }
        if (confinedSpace) {
            confinedSamples++;
        }
    }

    public boolean hasMinimumSamples(int minimumSamples) {
        // A minimum of zero or below is raised to 1, so an empty state never passes.
        return samples >= Math.max(1, minimumSamples);
    }

    public double lightEdgeCampRatio() {
        return ratio(lightEdgeCampSamples, samples);
    }

    public double pillarRatio() {
        return ratio(pillarSamples, samples);
    }

    public double confinedRatio() {
        return ratio(confinedSamples, samples);
    }

    public void reset() {
        samples = 0;
        lightEdgeCampSamples = 0;
        pillarSamples = 0;
        confinedSamples = 0;
    }

    private static double ratio(int value, int total) {
        return total <= 0 ? 0.0 : (double) value / total;
    }
}
