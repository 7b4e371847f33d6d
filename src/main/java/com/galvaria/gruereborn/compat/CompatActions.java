/*
 * Deals grue-typed damage of Float.MAX_VALUE to a player and attributes it to the given grue
 * entity, so the amount exceeds any ordinary health pool.
 */
package com.galvaria.gruereborn.compat;

import com.galvaria.gruereborn.damage.GrueDamageTypes;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class CompatActions {
    private CompatActions() {
    }

    public static void killPlayer(ServerPlayer player, ServerLevel level, Entity grue) {
        player.hurt(level.damageSources().source(GrueDamageTypes.GRUE, grue), Float.MAX_VALUE);
    }
}
