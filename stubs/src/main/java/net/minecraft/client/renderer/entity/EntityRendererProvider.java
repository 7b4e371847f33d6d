/*
 * Stand-in for the game (Minecraft 1.21.1): makes an entity's renderer.
 */
package net.minecraft.client.renderer.entity;

import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    final class Context {
        private final Map<ModelLayerLocation, LayerDefinition> layerDefinitions;

        public Context(Map<ModelLayerLocation, LayerDefinition> layerDefinitions) {
            this.layerDefinitions = layerDefinitions;
        }

        public ModelPart bakeLayer(ModelLayerLocation location) {
            LayerDefinition definition = layerDefinitions.get(location);
            if (definition == null) {
                throw new IllegalArgumentException("No model for layer " + location);
            }
            return definition.bakeRoot();
        }
    }
}
