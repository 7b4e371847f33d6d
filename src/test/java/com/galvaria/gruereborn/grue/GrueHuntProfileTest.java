/*
 * Draws a hunt profile from three weights many times: zero or negative weights never win, and when
 * no weight is positive the stalker is returned.
 */
package com.galvaria.gruereborn.grue;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class GrueHuntProfileTest {
    @Test
    void onlyProfilesWithAPositiveWeightAreDrawnAndNoWeightMeansStalker() {
        for (int draw = 0; draw < 50; draw++) {
            assertEquals(GrueHuntProfile.STALKER, GrueHuntProfile.randomWeighted(0, -4, 0));
            assertEquals(GrueHuntProfile.HUNTER, GrueHuntProfile.randomWeighted(-3, 5, 0));
            assertEquals(GrueHuntProfile.WATCHER, GrueHuntProfile.randomWeighted(0, 0, 1));
        }
    }
}
