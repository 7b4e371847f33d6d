package com.galvaria.gruereborn;

import com.galvaria.gruereborn.config.GrueConfig;
import com.galvaria.gruereborn.event.GrueGameEvents;
import com.galvaria.gruereborn.network.GrueNetworking;
import com.galvaria.gruereborn.registry.ModEntities;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Main NeoForge mod entrypoint for The Grue: Reborn.
 */
@Mod(GrueReborn.MOD_ID)
public final class GrueReborn {
    public static final String MOD_ID = "grue_reborn";

    /**
     * Registry and payload hooks go on the mod bus, while tick, logout and stopping handlers go on
     * the global NeoForge game bus.
     */
    public GrueReborn(IEventBus modBus) {
        // Register the Grue entity type.
        ModEntities.register(modBus);

        // Register custom network payloads.
        modBus.addListener(GrueNetworking::registerPayloads);

        // Load the mod config.
        GrueConfig.load();

        // Subscribe to game-level events:
        //   - per-player tick
        //   - player logout
        //   - server stopping
        NeoForge.EVENT_BUS.addListener(GrueGameEvents::onPlayerTick);
        NeoForge.EVENT_BUS.addListener(GrueGameEvents::onPlayerLoggedOut);
        NeoForge.EVENT_BUS.addListener(GrueGameEvents::onServerStopping);
    }
}
