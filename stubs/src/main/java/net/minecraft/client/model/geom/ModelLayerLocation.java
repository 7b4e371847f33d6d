package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for the game (Minecraft 1.21.1): names a model layer.
 */
public record ModelLayerLocation(ResourceLocation model, String layer) {
}
