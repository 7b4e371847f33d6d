/*
 * Stand-in for the game (Minecraft 1.21.1): the boxes of a model part.
 */
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public final class CubeListBuilder {
    private final List<Cube> cubes = new ArrayList<>();
    private int textureU;
    private int textureV;

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int textureU, int textureV) {
        this.textureU = textureU;
        this.textureV = textureV;
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth) {
        cubes.add(new Cube(textureU, textureV, x, y, z, width, height, depth));
        return this;
    }

    List<Cube> getCubes() {
        return List.copyOf(cubes);
    }

    public record Cube(int textureU, int textureV, float x, float y, float z, float width, float height, float depth) {
    }
}
