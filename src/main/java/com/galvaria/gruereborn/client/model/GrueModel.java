/*
 * Builds and animates the Grue's model. createBodyLayer defines six boxes under one root on a 64
 * by 64 texture, the constructor takes the baked root and keeps its head, and setupAnim turns only
 * the head toward where the entity looks. Model y grows downward, with the feet at y 24.
 */
package com.galvaria.gruereborn.client.model;

import com.galvaria.gruereborn.GrueReborn;
import com.galvaria.gruereborn.entity.GrueEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * A tall, thin humanoid for the 0.72 x 2.95 block Grue: 47 model pixels from feet to crown.
 */
public final class GrueModel extends HierarchicalModel<GrueEntity> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath(GrueReborn.MOD_ID, "grue"), "main");
    /**
     * Multiplier that converts degrees to radians, about 0.01745.
     */
    private static final float DEGREES_TO_RADIANS = (float) (Math.PI / 180.0D);

    private final ModelPart root;
    private final ModelPart head;

    public GrueModel(ModelPart root) {
        this.root = root;
        // getChild throws if the baked root has no head part, so the root must come from
        // createBodyLayer's mesh.
        this.head = root.getChild("head");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();
        // The head pivots at the neck (y -14) and its box reaches 9 pixels up, so it spans y -23
        // to -14, the top of the 47 pixels.
        parts.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0)
                .addBox(-3.5F, -9.0F, -3.5F, 7.0F, 9.0F, 7.0F), PartPose.offset(0.0F, -14.0F, 0.0F));
        // The body runs from y -14 to 2, where the legs start.
        parts.addOrReplaceChild("body", CubeListBuilder.create().texOffs(28, 0)
                .addBox(-4.0F, 0.0F, -2.0F, 8.0F, 16.0F, 4.0F), PartPose.offset(0.0F, -14.0F, 0.0F));
        // The arms hang 26 pixels, from y -14 to 12, well past the hips at y 2.
        parts.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(0, 20)
                .addBox(-2.0F, -1.0F, -1.0F, 2.0F, 26.0F, 2.0F), PartPose.offset(-4.0F, -13.0F, 0.0F));
        parts.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(8, 20)
                .addBox(0.0F, -1.0F, -1.0F, 2.0F, 26.0F, 2.0F), PartPose.offset(4.0F, -13.0F, 0.0F));
        // The legs run from y 2 to the ground line at 24, so the model spans 24 - (-23) = 47
        // pixels, about 2.94 blocks at 16 pixels per block.
        parts.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(16, 20)
                .addBox(-1.5F, 0.0F, -1.5F, 3.0F, 22.0F, 3.0F), PartPose.offset(-2.0F, 2.0F, 0.0F));
        parts.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(28, 20)
                .addBox(-1.5F, 0.0F, -1.5F, 3.0F, 22.0F, 3.0F), PartPose.offset(2.0F, 2.0F, 0.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public ModelPart root() {
        return root;
    }

    @Override
    public void setupAnim(GrueEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Yaw and pitch arrive in degrees; e.g. 90 becomes about 1.571 radians. The limbs are
        // never moved, so they keep their built pose.
        head.yRot = netHeadYaw * DEGREES_TO_RADIANS;
        head.xRot = headPitch * DEGREES_TO_RADIANS;
    }
}
