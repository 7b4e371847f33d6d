/*
 * Runs the mod without a game client against one server level: it builds the cave, places the
 * players, then loops over server ticks, redrawing the HUD into one reused image and printing
 * whatever each tick added. New output is found with cursors: each player has three read positions
 * (payloads, action-bar messages, effects), and the level keeps counters for sounds, particles and
 * death messages, each pointing past the last entry printed, so every record is printed once.
 * Grues are remembered by UUID, so each appearance or removal is printed once. buildCave and join
 * must run before run(), which ends with logouts and a server stop.
 */
package com.galvaria.gruereborn.example;

import com.galvaria.gruereborn.config.GrueConfig;
import com.galvaria.gruereborn.entity.GrueEntity;
import com.galvaria.gruereborn.network.GrueOverlayPayload;
import com.galvaria.gruereborn.registry.ModEntities;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import standin.GameHost;

/**
 * Plays the game's part: loads the mod on the stand-in host, builds a dark cave with a lit spot,
 * joins survival players who stand still in the dark, ticks the server and renders the HUD every
 * tick, and prints what each player gets, with its game tick.
 *
 * <p>Arguments: ticks in the dark (0 or none: until the Grue has killed), ticks then spent in the
 * light, number of players, and the PNG file for one HUD frame with an overlay showing.
 */
public final class GrueExample {
    /**
     * The floor is at y 63, so players stand at y 64, the lowest of three air layers (64 to 66)
     * under a ceiling at y 67.
     */
    private static final int FLOOR_Y = 63;
    /**
     * The cave spans x and z from -24 to 24, a 49 by 49 block floor.
     */
    private static final int CAVE_RADIUS = 24;
    private static final int CAVE_HEIGHT = 3;
    /**
     * Lies inside the cave (20 < 24) at foot height, so players moved here stand on the centre
     * block of the lit patch.
     */
    private static final BlockPos LIT_SPOT = new BlockPos(20, FLOOR_Y + 1, 0);
    /**
     * Upper bound on the wait for a kill when no dark tick count is given.
     */
    private static final int KILL_WAIT_LIMIT_TICKS = 24_000;
    /**
     * With a GUI scale of 2, the GUI is 427 by 240 units.
     */
    private static final int FRAME_WIDTH = 854;
    private static final int FRAME_HEIGHT = 480;
    private static final int GUI_SCALE = 2;
    /**
     * Opaque, so each frame's full fill hides the previous frame in the reused image.
     */
    private static final int CAVE_BACKDROP = 0xFF34343C;

    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel level = server.overworld();
    private final GameHost host;
    private final Path framePath;
    /**
     * Grues already announced, keyed by UUID.
     */
    private final Map<UUID, GrueEntity> shownGrues = new HashMap<>();
    /**
     * Per player: how many payloads, action-bar messages and effects have been printed, in that
     * order.
     */
    private final Map<ServerPlayer, int[]> readCounts = new HashMap<>();
    private final BufferedImage frame = new BufferedImage(FRAME_WIDTH, FRAME_HEIGHT, BufferedImage.TYPE_INT_RGB);
    /**
     * Counts of the level's sounds and particles and of the server's death messages already read;
     * deathsRead also ends the dark phase.
     */
    private int soundsRead;
    private int particlesRead;
    private int deathsRead;
    /**
     * Only the first overlay writes the PNG.
     */
    private boolean frameSaved;

    private GrueExample(GameHost host, Path framePath) {
        this.host = host;
        this.framePath = framePath;
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        // Missing arguments take defaults, and non-numeric ones throw NumberFormatException; e.g.
        // "200 40 2" gives 200 dark ticks, 40 light ticks and two players, with the frame at
        // target/grue-hud.png.
        int darkTicks = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int lightTicks = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        int playerCount = args.length > 2 ? Integer.parseInt(args[2]) : 1;
        Path framePath = Path.of(args.length > 3 ? args[3] : "target/grue-hud.png");

        // Checked before the host loads the mod, so the message tells whether the file existed
        // beforehand.
        boolean configExisted = Files.exists(Path.of("config", "grue-reborn.properties"));
        GameHost host = GameHost.load();
        System.out.println((configExisted ? "Read" : "Wrote the defaults to") + " config/grue-reborn.properties"
                + " (difficulty " + GrueConfig.difficultyPreset() + ", overlay " + (GrueConfig.phaseOverlayEnabled() ? "on" : "off") + ")");

        GrueExample example = new GrueExample(host, framePath);
        // The cave is built before players join, and registrations are printed before any tick.
        example.buildCave();
        example.printRegistrations();
        for (int index = 0; index < playerCount; index++) {
            // Players stand 3 blocks apart along x: index 0 at x 0.5, index 2 at 6.5. Index 7
            // lands at x 21.5, inside the lit patch around x 20, and index 9 or higher stands at
            // 27.5 or beyond, past the floor's edge at x 25.
            example.join("Player" + (index + 1), index);
        }
        example.run(darkTicks, lightTicks);
    }

    private void printRegistrations() {
        EntityType<GrueEntity> grue = ModEntities.GRUE.get();
        System.out.printf("Registered entity type %s (%s): %.2f x %.2f blocks, eyes at %.2f%n",
                ModEntities.GRUE.getId(), grue.getCategory(), grue.getWidth(), grue.getHeight(), grue.getEyeHeight());
        PayloadRegistrar.REGISTERED.keySet().forEach(type -> System.out.println("Registered payload " + type.id()));
        host.layerDefinitions.keySet().forEach(layer -> System.out.println("Registered model layer " + layer.model() + "#" + layer.layer()));
        EntityRenderer<GrueEntity> renderer = host.createRenderer(grue);
        // A throwaway Grue is created only to ask the renderer for its texture, which is then
        // looked up on the classpath under assets/<namespace>/<path>.
        ResourceLocation texture = renderer.getTextureLocation(grue.create(level));
        boolean found = GrueExample.class.getClassLoader().getResource("assets/" + texture.namespace() + "/" + texture.path()) != null;
        // The cast assumes the renderer is a MobRenderer and throws ClassCastException otherwise.
        System.out.println("Registered renderer " + renderer.getClass().getSimpleName() + " with model "
                + ((MobRenderer<?, ?>) renderer).getModel().getClass().getSimpleName()
                + ", texture " + texture + (found ? " (found)" : " (MISSING)"));
    }

    // A stone floor and ceiling around the origin with three blocks of dark air between, and one lit spot.
    private void buildCave() {
        for (int x = -CAVE_RADIUS; x <= CAVE_RADIUS; x++) {
            for (int z = -CAVE_RADIUS; z <= CAVE_RADIUS; z++) {
                level.setBlock(new BlockPos(x, FLOOR_Y, z), true);
                level.setBlock(new BlockPos(x, FLOOR_Y + CAVE_HEIGHT + 1, z), true);
            }
        }
        // Block light 15 on the 3x3 blocks at y 64, from x 19 to 21 and z -1 to 1, at the players'
        // feet.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                level.setBlockLight(LIT_SPOT.offset(dx, 0, dz), 15);
            }
        }
    }

    private void join(String name, int index) {
        ServerPlayer player = new ServerPlayer(server, level, name);
        // Feet at y 64, on top of the floor, along the row z 0.5.
        player.setPos(0.5D + index * 3, FLOOR_Y + 1, 0.5D);
        server.getPlayerList().placeNewPlayer(player);
        // The cursors must exist before the first report(), which reads them without a null check.
        readCounts.put(player, new int[3]);
        System.out.println(name + " joins, standing still in the dark, looking toward +Z");
    }

    private void run(int darkTicks, int lightTicks) throws IOException, InterruptedException {
        // With darkTicks 0, the loop stops once report() has printed a death message, or after
        // 24,000 ticks. With darkTicks 500, it runs exactly 500 ticks, even after a death.
        int darkLimit = darkTicks > 0 ? darkTicks : KILL_WAIT_LIMIT_TICKS;
        for (int tick = 0; tick < darkLimit && (darkTicks > 0 || deathsRead == 0); tick++) {
            tick();
        }
        if (lightTicks > 0) {
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                // Every player is moved to the centre of the lit patch, (20.5, 64, 0.5).
                player.setPos(LIT_SPOT.getX() + 0.5D, LIT_SPOT.getY(), LIT_SPOT.getZ() + 0.5D);
                print(player.getName().getString() + " steps into the light (block light 15)");
            }
            for (int tick = 0; tick < lightTicks; tick++) {
                tick();
            }
        }
        // Copied because remove() changes the player list. The report() after each logout prints
        // what that logout caused, but it no longer reads the removed player's own records.
        for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) {
            print(player.getName().getString() + " logs out");
            server.getPlayerList().remove(player);
            report();
        }
        print("The server stops");
        // The report() after the stop prints what the stopping event added.
        server.stopServer();
        report();
    }

    private void tick() throws IOException, InterruptedException {
        // The server tick comes first, so the HUD and the report see its results.
        server.tickServer();
        renderHud();
        report();
        // Every 20 game ticks, each Grue that is not an apparition gets its distance to the
        // nearest player printed.
        if (level.getGameTime() % 20 == 0) {
            for (GrueEntity grue : shownGrues.values()) {
                if (!grue.isApparition()) {
                    print(String.format("the Grue is %.1f blocks from %s", distance(grue.position()), nearest(grue.position()).getName().getString()));
                }
            }
        }
    }

    private void renderHud() {
        // A new GuiGraphics per frame starts with an identity pose and draws over the same image;
        // the backdrop fills 427 by 240 GUI units, which is all 854 by 480 pixels.
        GuiGraphics graphics = new GuiGraphics(frame, GUI_SCALE);
        graphics.fill(0, 0, graphics.guiWidth(), graphics.guiHeight(), CAVE_BACKDROP);
        host.renderHud(graphics);
    }

    private void report() throws IOException, InterruptedException {
        // Each loop prints the entries from the cursor to the end of the list and leaves the
        // cursor at the list's size, so the next call starts after them.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            String name = player.getName().getString();
            int[] read = readCounts.get(player);
            for (; read[0] < player.receivedPayloads.size(); read[0]++) {
                reportPayload(name, player.receivedPayloads.get(read[0]));
            }
            for (; read[1] < player.clientMessages.size(); read[1]++) {
                print(name + ": action bar \"" + player.clientMessages.get(read[1]).message().getString() + "\"");
            }
            // Effects are read by index into getActiveEffects(), so this counts on new effects
            // being added at the end.
            for (; read[2] < player.getActiveEffects().size(); read[2]++) {
                MobEffectInstance effect = player.getActiveEffects().get(read[2]);
                print(name + ": captured, effect " + effect.effect().name() + " for " + effect.duration() + " ticks");
            }
        }
        for (; soundsRead < level.playedSounds.size(); soundsRead++) {
            Level.PlayedSound sound = level.playedSounds.get(soundsRead);
            Vec3 at = new Vec3(sound.x(), sound.y(), sound.z());
            print(String.format("sound %s %.1f blocks from %s", sound.sound().location(), distance(at), nearest(at).getName().getString()));
        }
        reportGrues();
        // Advancing deathsRead here is what lets run() end the dark phase.
        for (; deathsRead < server.deathMessages.size(); deathsRead++) {
            print("death message: \"" + server.deathMessages.get(deathsRead).getString() + "\"");
        }
    }

    private void reportPayload(String name, CustomPacketPayload payload) throws IOException, InterruptedException {
        // Every received payload is taken to be a GrueOverlayPayload; any other type throws
        // ClassCastException.
        GrueOverlayPayload overlay = (GrueOverlayPayload) payload;
        if ("clear".equals(overlay.settings())) {
            print(name + ": overlay cleared");
            return;
        }
        // Severity is the first comma-separated field of settings; e.g. settings starting "2,"
        // print severity 2.
        print(name + ": overlay (severity " + overlay.settings().split(",")[0] + ") \"" + overlay.message() + "\"");
        // For an overlay of 100 ticks, the wait is 100 * 50 / 2 = 2500 ms, which blocks the tick
        // loop; later overlays are only printed.
        if (!frameSaved) {
            // The overlay fades by real time: wait until it is half through, then save one frame.
            Thread.sleep(GrueConfig.overlayDurationTicks() * 50L / 2);
            renderHud();
            // Taking the absolute path first gives a parent directory to create, even for a bare
            // file name.
            Files.createDirectories(framePath.toAbsolutePath().getParent());
            ImageIO.write(frame, "png", framePath.toFile());
            frameSaved = true;
            print("HUD frame saved to " + framePath);
        }
    }

    private void reportGrues() {
        int smoke = 0;
        // Counts only the large smoke sent since the last call, and that one total is shown for
        // every Grue removed in this call.
        for (; particlesRead < level.sentParticles.size(); particlesRead++) {
            if (level.sentParticles.get(particlesRead).type() == ParticleTypes.LARGE_SMOKE) {
                smoke++;
            }
        }
        List<UUID> gone = new ArrayList<>();
        for (GrueEntity grue : shownGrues.values()) {
            if (grue.isRemoved()) {
                print((grue.isApparition() ? "an apparition" : "the Grue") + " dissolves in smoke (" + smoke + " large smoke particles)");
                gone.add(grue.getUUID());
            }
        }
        // Removal happens after the loop, so the map is not changed while it is being iterated.
        gone.forEach(shownGrues::remove);
        for (Entity entity : level.getEntities()) {
            // putIfAbsent returns null only for a new UUID, so each Grue is announced once.
            if (entity instanceof GrueEntity grue && shownGrues.putIfAbsent(grue.getUUID(), grue) == null) {
                print(String.format("%s appears %.1f blocks from %s", grue.isApparition() ? "an apparition" : "the Grue",
                        distance(grue.position()), nearest(grue.position()).getName().getString()));
            }
        }
    }

    private ServerPlayer nearest(Vec3 position) {
        // Compares squared lengths, which order the same as distances without a square root; with
        // no players, orElseThrow throws NoSuchElementException.
        return server.getPlayerList().getPlayers().stream()
                .min(Comparator.comparingDouble(player -> player.position().subtract(position).lengthSqr()))
                .orElseThrow();
    }

    private double distance(Vec3 position) {
        return nearest(position).position().subtract(position).length();
    }

    private void print(String line) {
        // Stamps each line with the level's game time.
        System.out.println("[tick " + level.getGameTime() + "] " + line);
    }
}
