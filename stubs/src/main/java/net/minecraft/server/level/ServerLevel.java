/*
 * Stand-in for the game (Minecraft 1.21.1): the server's level, with its players, the particles
 * sent from it and its damage sources.
 */
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DamageSources damageSources = new DamageSources();

    public final List<SentParticles> sentParticles = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public List<ServerPlayer> players() {
        return server.getPlayerList().getPlayers().stream().filter(player -> player.level() == this).toList();
    }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        sentParticles.add(new SentParticles(type, x, y, z, count));
        // Returns count and ignores the spread and speed; the game returns how many players the
        // particles were sent to.
        return count;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public record SentParticles(ParticleOptions type, double x, double y, double z, int count) {
    }
}
