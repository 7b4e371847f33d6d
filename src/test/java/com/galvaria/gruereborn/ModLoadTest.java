/*
 * Boots the mod on a fresh server and checks what loading registers on both sides. The server test
 * reads the Grue's entity type, the overlay payload registry and the written config. It then
 * proves the game listeners run by waiting for one darkness overlay. The client test builds the
 * renderer from the shared host and drives its model and texture.
 */
package com.galvaria.gruereborn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvaria.gruereborn.client.model.GrueModel;
import com.galvaria.gruereborn.client.renderer.GrueRenderer;
import com.galvaria.gruereborn.entity.GrueEntity;
import com.galvaria.gruereborn.network.GrueOverlayPayload;
import com.galvaria.gruereborn.registry.ModEntities;

import java.nio.file.Files;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;

class ModLoadTest {
    @Test
    void loadingRegistersTheGrueTheOverlayPayloadAndTheGameListeners() {
        GrueWorld world = new GrueWorld();
        // With no settings, every value loads as its default.
        GrueWorld.configure();

        EntityType<GrueEntity> grue = ModEntities.GRUE.get();
        assertEquals(MobCategory.MONSTER, grue.getCategory());
        assertEquals(0.72F, grue.getWidth());
        assertEquals(2.95F, grue.getHeight());
        assertEquals(2.58F, grue.getEyeHeight());
        assertTrue(PayloadRegistrar.REGISTERED.containsKey(GrueOverlayPayload.TYPE));
        assertTrue(Files.exists(GrueWorld.CONFIG));

        ServerPlayer player = world.join("Alex", 0.5, 0.5, 0.0F);
        // Under the defaults the first phase rise, to severity 1, comes at tick 200. So 200 ticks
        // yield exactly one overlay, but only if the tick listeners are hooked up.
        world.tick(200);
        assertEquals(1, GrueWorld.overlays(player).size());
    }

    @Test
    void theClientRegistersTheGrueModelLayerAndRendererWithItsTexture() {
        assertTrue(GrueWorld.HOST.layerDefinitions.containsKey(GrueModel.LAYER_LOCATION));
        GrueRenderer renderer = assertInstanceOf(GrueRenderer.class, GrueWorld.HOST.createRenderer(ModEntities.GRUE.get()));

        GrueModel model = renderer.getModel();
        // The last two arguments are given in degrees and land on the head in radians: 90 becomes
        // π/2 on yRot and -30 becomes -π/6 on xRot.
        model.setupAnim(null, 0.0F, 0.0F, 0.0F, 90.0F, -30.0F);
        assertEquals(Math.PI / 2.0D, model.root().getChild("head").yRot, 1.0E-6D);
        assertEquals(-Math.PI / 6.0D, model.root().getChild("head").xRot, 1.0E-6D);

        // The texture must exist as a classpath resource under assets/<namespace>/<path>, the
        // layout resource packs are loaded from.
        ResourceLocation texture = renderer.getTextureLocation(null);
        assertNotNull(getClass().getClassLoader().getResource("assets/" + texture.namespace() + "/" + texture.path()));
    }
}
