package com.galvaria.gruereborn;

import com.galvaria.gruereborn.config.GrueConfig;
import com.galvaria.gruereborn.entity.GrueEntity;
import com.galvaria.gruereborn.network.GrueOverlayPayload;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import standin.GameHost;

/**
 * A dark cave on a stand-in server with the mod loaded: a stone floor at y 63 and a ceiling at
 * y 67 within 20 blocks of the origin. Players stand on the floor.
 */
public final class GrueWorld {
    /**
     * The path is relative to the working directory, so every test reads and rewrites the same
     * file; each configure call replaces its whole contents.
     */
    public static final Path CONFIG = Path.of("config", "grue-reborn.properties");
    /**
     * The floor is at y 63 and the ceiling at y 67, which leaves three air blocks, 64 to 66, for a
     * player standing here.
     */
    public static final int FEET_Y = 64;
    /**
     * Each constant holds several lines in one string. configure joins its arguments with
     * newlines, so a constant can sit beside other settings in the same call.
     */
    public static final String FAST_GRUE = "uneasy_delay_ticks=20\nwatched_delay_ticks=20\nhunted_delay_ticks=20\nspawn_delay_ticks=20";
    public static final String STALKER_ONLY = "hunter_weight=0\nwatcher_weight=0";
    private static final int RADIUS = 20;

    /**
     * This is loaded once and shared by every test in the run, so HUD state left on it carries
     * over between tests.
     */
    public static final GameHost HOST = GameHost.load();

    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = server.overworld();

    public GrueWorld() {
        // The loop bounds are inclusive: 41 by 41 columns, 1681 in all, from -20 to 20 on both
        // axes.
        for (int x = -RADIUS; x <= RADIUS; x++) {
            for (int z = -RADIUS; z <= RADIUS; z++) {
                level.setBlock(new BlockPos(x, FEET_Y - 1, z), true);
                level.setBlock(new BlockPos(x, FEET_Y + 3, z), true);
            }
        }
    }

    // Writes these settings (one per line) as the whole config file and loads it.
    public static void configure(String... settings) {
        try {
            // This lets the first write succeed when the config directory does not exist yet.
            Files.createDirectories(CONFIG.getParent());
            Files.writeString(CONFIG, String.join("\n", settings) + "\n");
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        // Loading comes after the write so the mod reads these settings and not the previous file.
        GrueConfig.load();
    }

    public ServerPlayer join(String name, double x, double z, float yaw) {
        ServerPlayer player = new ServerPlayer(server, level, name);
        player.setPos(x, FEET_Y, z);
        player.setYRot(yaw);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    public void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            server.tickServer();
        }
    }

    // Ticks until the real Grue stands in the level, and returns it.
    public GrueEntity tickUntilGrue() {
        // The 2000-tick cap stops a test from hanging. If no Grue has appeared by then, get(0)
        // throws and the test fails.
        for (int tick = 0; tick < 2_000 && grues(false).isEmpty(); tick++) {
            server.tickServer();
        }
        return grues(false).get(0);
    }

    /**
     * With true this returns only apparitions, and with false only real Grues.
     */
    public List<GrueEntity> grues(boolean apparitions) {
        return level.getEntities().stream()
                .filter(entity -> entity instanceof GrueEntity grue && grue.isApparition() == apparitions)
                .map(GrueEntity.class::cast)
                .toList();
    }

    // The overlays the player's client received, without the "clear" ones.
    public static List<GrueOverlayPayload> overlays(ServerPlayer player) {
        // Every received payload is cast, so any payload that is not an overlay fails here with a
        // ClassCastException.
        return player.receivedPayloads.stream()
                .map(GrueOverlayPayload.class::cast)
                .filter(payload -> !"clear".equals(payload.settings()))
                .toList();
    }

    public static List<Integer> severities(ServerPlayer player) {
        // Severity is the first comma-separated field of the settings: "1,60,10,..." gives 1.
        return overlays(player).stream().map(payload -> Integer.parseInt(payload.settings().split(",")[0])).toList();
    }

    public static double distance(GrueEntity grue, ServerPlayer player) {
        return Math.sqrt(grue.distanceToSqr(player));
    }

    // Turns the player to look straight at the middle of the Grue.
    public static void lookAt(ServerPlayer player, GrueEntity grue) {
        Vec3 toGrue = grue.getBoundingBox().getCenter().subtract(player.getEyePosition());
        // Yaw 0 faces +z. A Grue straight along +x gives atan2(-1, 0), which is -90 degrees.
        player.setYRot((float) Math.toDegrees(Math.atan2(-toGrue.x, toGrue.z)));
        // Pitch is negative when looking up. A target 1 block higher and 1 block away gives -45
        // degrees.
        player.setXRot((float) Math.toDegrees(-Math.atan2(toGrue.y, Math.hypot(toGrue.x, toGrue.z))));
    }
}
