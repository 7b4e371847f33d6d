/*
 * Hands each frame's GuiGraphics to GrueOverlayRenderer after the GUI has been drawn, so any
 * active message appears on top of the HUD.
 */
package com.galvaria.gruereborn.client;

import com.galvaria.gruereborn.GrueReborn;
import com.galvaria.gruereborn.client.hud.GrueOverlayRenderer;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/**
 * Client-only HUD rendering of the Grue's on-screen messages.
 */
@EventBusSubscriber(modid = GrueReborn.MOD_ID, value = Dist.CLIENT)
public final class GrueClientHudEvents {
    private GrueClientHudEvents() {
    }

    @SubscribeEvent
    public static void renderHud(RenderGuiEvent.Post event) {
        GrueOverlayRenderer.render(event.getGuiGraphics());
    }
}
