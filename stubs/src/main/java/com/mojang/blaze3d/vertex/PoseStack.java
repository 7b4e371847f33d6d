/*
 * Stand-in for the game (Minecraft 1.21.1): a stack of 2D transforms for GUI drawing.
 */
package com.mojang.blaze3d.vertex;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

public final class PoseStack {
    private final Deque<AffineTransform> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new AffineTransform());
    }

    public void pushPose() {
        poses.push(new AffineTransform(poses.peek()));
    }

    public void popPose() {
        poses.pop();
    }

    public void translate(float x, float y, float z) {
        // The z argument is ignored; the game's PoseStack also translates along z.
        poses.peek().translate(x, y);
    }

    public void scale(float x, float y, float z) {
        poses.peek().scale(x, y);
    }

    public AffineTransform last() {
        return new AffineTransform(poses.peek());
    }
}
