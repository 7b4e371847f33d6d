/*
 * Checks how many allies MultiplayerPressure counts around a target and the two multipliers it
 * derives from that count. Allies stand at several distances and in several states, then five more
 * are added, and finally scaling is turned off.
 */
package com.galvaria.gruereborn.difficulty;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galvaria.gruereborn.GrueWorld;
import com.galvaria.gruereborn.damage.GrueDamageTypes;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

class MultiplayerPressureTest {
    @Test
    void nearbyLivingAlliesPressTheHuntWithinItsBounds() {
        GrueWorld.configure();
        GrueWorld world = new GrueWorld();
        ServerPlayer target = world.join("Alex", 0.5, 0.5, 0.0F);
        world.join("Near", 10.5, 0.5, 0.0F);
        world.join("Close", 0.5, 20.5, 0.0F);
        world.join("Far", 0.5, 30.5, 0.0F);
        world.join("Ghost", 2.5, 0.5, 0.0F).setGameMode(GameType.SPECTATOR);
        // The spectator at 2 blocks and the dead player at 3 are not counted.
        world.join("Fallen", 3.5, 0.5, 0.0F).hurt(world.level.damageSources().source(GrueDamageTypes.GRUE, null), 20.0F);

        // Two allies count: Near at 10 blocks and Close at 20. Far, at 30, is left out.
        assertEquals(new MultiplayerPressure.Snapshot(2, 1.10D, 0.88D), MultiplayerPressure.around(target, world.level));

        for (int ally = 0; ally < 5; ally++) {
            world.join("Ally" + ally, -3.5, 0.5 + ally, 0.0F);
        }
        // Five more living allies, 4 blocks off and a little ahead, raise the count to 7.
        assertEquals(new MultiplayerPressure.Snapshot(7, 1.20D, 0.72D), MultiplayerPressure.around(target, world.level));

        GrueWorld.configure("multiplayer_scaling_enabled=false");
        // With scaling off the count is 0 and both multipliers are neutral, whoever stands nearby.
        assertEquals(new MultiplayerPressure.Snapshot(0, 1.0D, 1.0D), MultiplayerPressure.around(target, world.level));
    }
}
