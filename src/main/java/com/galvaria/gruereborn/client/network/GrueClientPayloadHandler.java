/*
 * Applies a received overlay payload to the HUD renderer, either clearing the overlay or showing
 * the payload's message.
 */
package com.galvaria.gruereborn.client.network;

import com.galvaria.gruereborn.client.hud.GrueOverlayRenderer;
import com.galvaria.gruereborn.network.GrueOverlayPayload;

public final class GrueClientPayloadHandler {
    private GrueClientPayloadHandler() {
    }

    public static void handleOverlayPayload(GrueOverlayPayload payload) {
        // Putting the literal first means a null settings value does not throw and falls through
        // to show.
        if ("clear".equals(payload.settings())) {
            GrueOverlayRenderer.clear();
            return;
        }

        GrueOverlayRenderer.show(payload.message(), payload.settings());
    }
}
