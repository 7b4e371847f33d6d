/*
 * Picks one of three hunt profiles at random, in proportion to integer weights.
 */
package com.galvaria.gruereborn.grue;

import java.util.concurrent.ThreadLocalRandom;

public enum GrueHuntProfile {
    STALKER,
    HUNTER,
    WATCHER;

    /**
     * Negative weights count as zero, and all-zero weights fall back to STALKER. With weights 3,
     * 2, 1, a roll of 0 to 2 gives STALKER, 3 to 4 HUNTER, and 5 WATCHER.
     */
    public static GrueHuntProfile randomWeighted(int stalkerWeight, int hunterWeight, int watcherWeight) {
        int safeStalker = Math.max(0, stalkerWeight);
        int safeHunter = Math.max(0, hunterWeight);
        int safeWatcher = Math.max(0, watcherWeight);
        int total = safeStalker + safeHunter + safeWatcher;
        if (total <= 0) {
            return STALKER;
        }

        int roll = ThreadLocalRandom.current().nextInt(total);
        if (roll < safeStalker) {
            return STALKER;
        }

        roll -= safeStalker;
        if (roll < safeHunter) {
            return HUNTER;
        }

        return WATCHER;
    }
}
