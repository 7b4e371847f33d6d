/*
 * Renders the client's HUD overlay into a 400 by 200 image on a grey backdrop, then finds the text
 * by scanning pixel columns for its colour. One test sends overlays through the server networking
 * and checks centring, the dark panel and clearing. The other feeds payloads straight to the
 * client handler to check fade-in, size by severity, expiry and fallback when the settings fail to
 * parse. The overlay state lives in the static handler and host, so both tests end with it
 * cleared.
 */
package com.galvaria.gruereborn.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvaria.gruereborn.GrueWorld;
import com.galvaria.gruereborn.client.network.GrueClientPayloadHandler;
import com.galvaria.gruereborn.darkness.ThreatPhase;
import com.galvaria.gruereborn.network.GrueNetworking;
import com.galvaria.gruereborn.network.GrueOverlayPayload;

import java.awt.image.BufferedImage;
import java.util.function.IntPredicate;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class GrueOverlayTest {
    private static final int WIDTH = 400;
    private static final int HEIGHT = 200;
    private static final int BACKDROP = 0xFF808080;

    @Test
    void theHudShowsTheMessageCentredOnItsPanelUntilCleared() {
        // Zero fade-in, shake and offset make the text fully drawn and exactly centred on the
        // first frame, so a single render can be measured.
        GrueWorld.configure("overlay_fade_in_ticks=0", "overlay_shake_strength=0", "overlay_vertical_offset=0",
                "overlay_text_color=FF0000", "overlay_panel_alpha=200");
        ServerPlayer player = new GrueWorld().join("Alex", 0.5, 0.5, 0.0F);
        GrueNetworking.sendOverlayMessage(player, ThreatPhase.HUNTED, "RUN TO THE LIGHT");

        BufferedImage frame = render();
        int[] text = redExtent(frame);
        assertTrue(text[1] > text[0], "text drawn");
        // The midpoint of the red columns must sit within 3 pixels of column 200.
        assertEquals(WIDTH / 2.0D, (text[0] + text[1]) / 2.0D, 3.0D);
        // Four columns left of the first red column, at mid height, the panel must pull the
        // backdrop's 0x80 blue channel below 0x30.
        int panel = frame.getRGB(text[0] - 4, HEIGHT / 2) & 0xFF;
        assertTrue(panel < 0x30, "dark panel beside the text");
        // The corner keeps the backdrop colour, so the panel covers only part of the frame. A
        // TYPE_INT_RGB image reads back with a full alpha byte, which is why it compares equal to
        // 0xFF808080.
        assertEquals(BACKDROP, frame.getRGB(5, 5));

        GrueNetworking.sendOverlayClear(player);
        assertEquals(-1, redExtent(render())[1]);
    }

    @Test
    void theOverlayFadesInScalesBySeverityExpiresAndFallsBackOnBadSettings() throws InterruptedException {
        // Settings beginning 2,240,200 show no red on the first frame.
        GrueClientPayloadHandler.handleOverlayPayload(new GrueOverlayPayload("SLOW", "2,240,200,0,1.0,0.0,0,FF0000,0"));
        assertEquals(-1, redExtent(render())[1]);

        GrueClientPayloadHandler.handleOverlayPayload(new GrueOverlayPayload("UNEASY", "1,10,0,0,1.0,0.0,0,FF0000,0"));
        int[] uneasy = redExtent(render());
        GrueClientPayloadHandler.handleOverlayPayload(new GrueOverlayPayload("UNEASY", "4,10,0,0,1.0,0.0,0,FF0000,0"));
        int[] grue = redExtent(render());
        // The width of the red columns stands for text size: with the same message, severity 4
        // must draw wider than severity 1.
        assertTrue(grue[1] - grue[0] > uneasy[1] - uneasy[0], "severity 4 text is larger");
        // 600 ms later, the overlay whose second field is 10 draws nothing any more.
        Thread.sleep(600);
        assertEquals(-1, redExtent(render())[1]);

        // The second field "ten" does not parse. The text then shows neither red nor light at
        // once, but light after 600 ms, so colour and timing fall back to defaults instead of the
        // payload's FF0000.
        GrueClientPayloadHandler.handleOverlayPayload(new GrueOverlayPayload("DEFAULTS", "4,ten,0,0,1.0,0.0,0,FF0000,0"));
        assertEquals(-1, lightExtent(render())[1]);
        Thread.sleep(600);
        assertTrue(lightExtent(render())[1] > 0, "drawn in the default colour once faded in");
        // Clearing resets the static overlay state that later tests share.
        GrueClientPayloadHandler.handleOverlayPayload(new GrueOverlayPayload("", "clear"));
    }

    private static BufferedImage render() {
        BufferedImage frame = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        GuiGraphics graphics = new GuiGraphics(frame, 1);
        graphics.fill(0, 0, WIDTH, HEIGHT, BACKDROP);
        GrueWorld.HOST.renderHud(graphics);
        return frame;
    }

    private static int[] redExtent(BufferedImage frame) {
        // Red of at least 0xC0 with green under 0x40 picks out FF0000 text, but not the grey
        // backdrop (0x80) or the dark panel.
        return extent(frame, rgb -> (rgb >> 16 & 0xFF) >= 0xC0 && (rgb >> 8 & 0xFF) < 0x40);
    }

    private static int[] lightExtent(BufferedImage frame) {
        // Green of at least 0xC0 matches the default near-white text, but neither the grey
        // backdrop nor pure red.
        return extent(frame, rgb -> (rgb >> 8 & 0xFF) >= 0xC0);
    }

    // The leftmost and rightmost columns holding a pixel of the colour, or -1.
    private static int[] extent(BufferedImage frame, IntPredicate colour) {
        int[] columns = {-1, -1};
        for (int x = 0; x < frame.getWidth(); x++) {
            for (int y = 0; y < frame.getHeight(); y++) {
                if (colour.test(frame.getRGB(x, y))) {
                    // Columns are scanned left to right, so the first hit fixes the left edge and
                    // each later hit moves the right edge. For example, red only in columns 180
                    // and 220 gives {180, 220}; with no hit both entries stay -1.
                    columns[0] = columns[0] < 0 ? x : columns[0];
                    columns[1] = x;
                }
            }
        }
        return columns;
    }
}
