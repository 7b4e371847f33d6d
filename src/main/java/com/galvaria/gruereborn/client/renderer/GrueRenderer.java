/*
 * Draws the grue entity with a GrueModel baked from its layer location, a single fixed texture and
 * the shadow radius from GrueEntitySpec.
 */
package com.galvaria.gruereborn.client.renderer;

import com.galvaria.gruereborn.client.model.GrueModel;
import com.galvaria.gruereborn.entity.GrueEntity;
import com.galvaria.gruereborn.entity.GrueEntitySpec;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public final class GrueRenderer extends MobRenderer<GrueEntity, GrueModel> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("grue_reborn", "textures/entity/grue.png");

    public GrueRenderer(EntityRendererProvider.Context context) {
        super(context, new GrueModel(context.bakeLayer(GrueModel.LAYER_LOCATION)), GrueEntitySpec.SHADOW_RADIUS);
    }

    @Override
    public ResourceLocation getTextureLocation(GrueEntity entity) {
        return TEXTURE;
    }
}
