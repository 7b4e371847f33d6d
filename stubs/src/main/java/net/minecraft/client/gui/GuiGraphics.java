/*
 * Stand-in for the game (Minecraft 1.21.1): draws the GUI into an image, at a GUI scale, so that
 * a frame can be saved.
 */
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import net.minecraft.network.chat.Component;

public final class GuiGraphics {
    private static final java.awt.Font GLYPHS = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 9);

    private final BufferedImage image;
    private final Graphics2D graphics;
    private final int guiScale;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(BufferedImage image, int guiScale) {
        this.image = image;
        this.graphics = image.createGraphics();
        this.guiScale = guiScale;
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public int guiWidth() {
        // Integer division truncates, while the game's window rounds a fractional scaled width up.
        return image.getWidth() / guiScale;
    }

    public int guiHeight() {
        return image.getHeight() / guiScale;
    }

    public PoseStack pose() {
        return pose;
    }

    public void fill(int minX, int minY, int maxX, int maxY, int argb) {
        applyPose(argb);
        graphics.fillRect(Math.min(minX, maxX), Math.min(minY, maxY), Math.abs(maxX - minX), Math.abs(maxY - minY));
    }

    // Each character takes the font's fixed width; the text is centred on x and starts at y.
    public void drawCenteredString(Font font, Component text, int x, int y, int argb) {
        // No drop shadow is drawn, while the game's drawCenteredString draws the text with a
        // shadow.
        applyPose(argb);
        graphics.setFont(GLYPHS);
        String string = text.getString();
        int left = x - font.width(text) / 2;
        for (int index = 0; index < string.length(); index++) {
            graphics.drawString(String.valueOf(string.charAt(index)), left + index * Font.CHARACTER_WIDTH, y + 8);
        }
    }

    private void applyPose(int argb) {
        AffineTransform transform = AffineTransform.getScaleInstance(guiScale, guiScale);
        transform.concatenate(pose.last());
        graphics.setTransform(transform);
        graphics.setColor(new Color(argb, true));
    }
}
