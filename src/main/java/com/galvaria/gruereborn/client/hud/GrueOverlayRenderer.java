/*
 * Holds at most one message: show replaces it, clear drops it, and render draws it each frame
 * until its duration runs out. Time is measured from System.nanoTime at show and converted to
 * 20-per-second ticks, so fading follows wall-clock time. Settings arrive as nine comma-separated
 * fields, which parse clamps into range or replaces wholesale with defaults. One alpha value from
 * the fade curve scales the text, the panel and the shake together.
 */
package com.galvaria.gruereborn.client.hud;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders the Grue's messages as centered UI overlays with fade and
 * severity-based shake.
 */
public final class GrueOverlayRenderer {
    private static final ResourceLocation OVERLAY_FONT = ResourceLocation.fromNamespaceAndPath("minecraft", "uniform");
    /**
     * volatile so each write from show or clear is visible to the next read; render copies the
     * field to a local once, so a whole frame uses one state.
     */
    private static volatile OverlayState active;

    private GrueOverlayRenderer() {
    }

    public static void clear() {
        active = null;
    }

    public static void show(String message, String encodedSettings) {
        // A null or blank message leaves any current overlay untouched. Any other message restarts
        // the timer.
        if (message == null || message.isBlank()) {
            return;
        }
        OverlaySettings settings = OverlaySettings.parse(encodedSettings);
        active = new OverlayState(message, settings, System.nanoTime());
    }

    public static void render(GuiGraphics graphics) {
        OverlayState current = active;
        if (current == null) {
            return;
        }

        // 50,000,000 ns is one 20 Hz tick, so 1.5 seconds gives 30 ticks.
        double elapsedTicks = (System.nanoTime() - current.startedAtNanos()) / 50_000_000.0;
        OverlaySettings settings = current.settings();
        if (elapsedTicks >= settings.durationTicks()) {
            // A message whose time ran out while no frames were drawn is dropped here without
            // being shown.
            active = null;
            return;
        }

        double alpha = calculateAlpha(elapsedTicks, settings);
        if (alpha <= 0.001) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        Font font = minecraft.font;
        Component text = Component.literal(current.message())
                .withStyle(style -> style.withFont(OVERLAY_FONT));

        // Shake grows with severity and fades together with the text
        double severityFactor = switch (settings.severity()) {
            case 1 -> 0.16;
            case 2 -> 0.38;
            case 3 -> 0.82;
            default -> 1.0;
        };
        double shakeAmplitude = settings.shakeStrength() * severityFactor * alpha;
        double wave = elapsedTicks * 0.78;
        // x and y use different frequencies, and y has 55% of the amplitude, so the jitter does
        // not trace a simple line.
        double shakeX = Math.sin(wave * 2.17) * shakeAmplitude;
        double shakeY = Math.cos(wave * 1.63) * shakeAmplitude * 0.55;

        float severityScale = switch (settings.severity()) {
            case 1 -> 0.92F;
            case 2 -> 1.00F;
            case 3 -> 1.05F;
            default -> 1.10F;
        };
        // The default scale 1.30 at severity 2 stays 1.30, and at severity 4 it becomes 1.43.
        float scale = (float) settings.scale() * severityScale;

        int centerX = graphics.guiWidth() / 2 + (int) Math.round(shakeX);
        int centerY = graphics.guiHeight() / 2 + settings.verticalOffset() + (int) Math.round(shakeY);
        int textWidth = font.width(text);
        int scaledWidth = Math.max(1, Math.round(textWidth * scale));
        // 9 is used as the text line height; max(1) keeps the box at least one pixel.
        int scaledHeight = Math.max(1, Math.round(9.0F * scale));

        int textAlpha = Math.max(4, Math.min(255, (int) Math.round(alpha * 255.0)));
        // The alpha byte, kept within 4..255, sits above the 24-bit rgb. Half alpha gives 128, so
        // the default color becomes 0x80e8e8e8.
        int textColor = (textAlpha << 24) | settings.rgb();
        int panelAlpha = Math.max(0, Math.min(255, (int) Math.round(settings.panelAlpha() * alpha)));
        if (panelAlpha > 0) {
            // The panel has only an alpha byte, so it is a black backdrop padded 12 px and 7 px
            // around the scaled text, following the shake.
            int panelColor = panelAlpha << 24;
            int horizontalPadding = 12;
            int verticalPadding = 7;
            graphics.fill(centerX - scaledWidth / 2 - horizontalPadding,
                    centerY - scaledHeight / 2 - verticalPadding,
                    centerX + scaledWidth / 2 + horizontalPadding,
                    centerY + scaledHeight / 2 + verticalPadding,
                    panelColor);
        }

        // Push and pop keep the translate and scale from affecting later HUD drawing. y = -4
        // centers the 9-pixel line on the translated point in unscaled units.
        graphics.pose().pushPose();
        graphics.pose().translate(centerX, centerY, 0.0F);
        graphics.pose().scale(scale, scale, 1.0F);
        graphics.drawCenteredString(font, text, 0, -4, textColor);
        graphics.pose().popPose();
    }

    private static double calculateAlpha(double elapsedTicks, OverlaySettings settings) {
        // A fade length of 0 or less skips that ramp. The smaller ramp is eased by smoothstep.
        // With the defaults of 60/10/16, tick 5 gives raw 0.5 and alpha 0.5, and tick 56 has 4
        // ticks left, giving raw 0.25 and alpha 0.156.
        double fadeIn = settings.fadeInTicks() <= 0 ? 1.0 : Math.min(1.0, elapsedTicks / settings.fadeInTicks());
        double remaining = settings.durationTicks() - elapsedTicks;
        double fadeOut = settings.fadeOutTicks() <= 0 ? 1.0 : Math.min(1.0, remaining / settings.fadeOutTicks());
        double raw = Math.min(fadeIn, fadeOut);
        return raw * raw * (3.0 - 2.0 * raw);
    }

    private record OverlayState(String message, OverlaySettings settings, long startedAtNanos) {
    }

    private record OverlaySettings(
            int severity,
            int durationTicks,
            int fadeInTicks,
            int fadeOutTicks,
            double scale,
            double shakeStrength,
            int verticalOffset,
            int rgb,
            int panelAlpha) {
        private static OverlaySettings parse(String encoded) {
            OverlaySettings defaults = new OverlaySettings(2, 60, 10, 16, 1.30, 1.50, -18, 0x00e8e8e8, 52);
            if (encoded == null || encoded.isBlank()) {
                return defaults;
            }
            try {
                // The -1 limit keeps trailing empty fields, so a trailing comma makes 10 parts, or
                // an empty field fails to parse; either way the defaults are used.
                String[] parts = encoded.split(",", -1);
                if (parts.length != 9) {
                    return defaults;
                }
                int severity        = clamp(Integer.parseInt(parts[0]),   1,   4);
                int durationTicks   = clamp(Integer.parseInt(parts[1]),  10, 240);
                // fadeIn is capped at duration - 1 and fadeOut at what remains, so together they
                // never exceed the duration; for example, 20,15,10 becomes fades of 15 and 5.
                int fadeInTicks     = clamp(Integer.parseInt(parts[2]),   0, durationTicks - 1);
                int fadeOutTicks    = clamp(Integer.parseInt(parts[3]),   0, durationTicks - fadeInTicks);
                double scale        = clamp(Double.parseDouble(parts[4]), 0.50, 3.00);
                double shakeStrength = clamp(Double.parseDouble(parts[5]), 0.00,  8.00);
                int verticalOffset  = clamp(Integer.parseInt(parts[6]), -240, 240);
                // The color is parsed as hex and masked to 24 bits, since alpha comes from the
                // fade. A hex value outside the int range throws and falls back to the defaults.
                int rgb             = Integer.parseInt(parts[7], 16) & 0x00ffffff;
                int panelAlpha      = clamp(Integer.parseInt(parts[8]),   0,  200);
                return new OverlaySettings(severity, durationTicks, fadeInTicks, fadeOutTicks, scale, shakeStrength, verticalOffset, rgb, panelAlpha);
            } catch (RuntimeException ignored) {
                return defaults;
            }
        }

        private static int clamp(int value, int min, int max) {
            return Math.max(min, Math.min(max, value));
        }

        private static double clamp(double value, double min, double max) {
            // Double.parseDouble accepts NaN and Infinity, and both map to the minimum, so a NaN
            // scale becomes 0.50.
            if (!Double.isFinite(value)) {
                return min;
            }
            return Math.max(min, Math.min(max, value));
        }
    }
}
