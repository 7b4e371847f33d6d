/*
 * Registers the Grue's client rendering on the client side only. The model layer built by
 * GrueModel.createBodyLayer is registered under its layer location, and GrueRenderer's constructor
 * is registered as the renderer factory for the Grue entity type held in ModEntities.
 */
package com.galvaria.gruereborn.client;

import com.galvaria.gruereborn.GrueReborn;
import com.galvaria.gruereborn.client.model.GrueModel;
import com.galvaria.gruereborn.client.renderer.GrueRenderer;
import com.galvaria.gruereborn.registry.ModEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = GrueReborn.MOD_ID, value = Dist.CLIENT)
public final class GrueClientEvents {
    private GrueClientEvents() {
    }

    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(GrueModel.LAYER_LOCATION, GrueModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.GRUE.get(), GrueRenderer::new);
    }
}
