/*
 * Fixed hitbox, eye height and shadow size for the grue entity.
 */
package com.galvaria.gruereborn.entity;

public final class GrueEntitySpec {
    public static final float WIDTH = 0.72F;
    public static final float HEIGHT = 2.95F;
    public static final float EYE_HEIGHT = 2.58F;
    public static final float SHADOW_RADIUS = 0.42F;

    private GrueEntitySpec() {
    }
}
