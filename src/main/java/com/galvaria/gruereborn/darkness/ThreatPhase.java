/*
 * Lists the threat phases in order of rising danger and maps a darkness-tick count to the highest
 * phase whose configured delay it has reached, checking from GRUE downward so the strongest
 * matching threshold wins.
 */
package com.galvaria.gruereborn.darkness;

import com.galvaria.gruereborn.config.GrueConfig;

public enum ThreatPhase {
    DARK,
    UNEASY,
    WATCHED,
    HUNTED,
    GRUE;

    public static ThreatPhase fromDarknessTicks(int darknessTicks) {
        if (darknessTicks >= GrueConfig.effectiveSpawnDelayTicks()) {
            return GRUE;
        }

        if (darknessTicks >= GrueConfig.effectiveHuntedDelayTicks()) {
            return HUNTED;
        }

        if (darknessTicks >= GrueConfig.effectiveWatchedDelayTicks()) {
            return WATCHED;
        }

        if (darknessTicks >= GrueConfig.effectiveUneasyDelayTicks()) {
            return UNEASY;
        }

        return DARK;
    }
}
