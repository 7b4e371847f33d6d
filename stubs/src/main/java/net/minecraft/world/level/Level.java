/*
 * Stand-in for the game (Minecraft 1.21.1): a world of solid or air blocks, block light set per
 * position and one sky light, a game clock, entities by UUID and the sounds played in it.
 */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    private final Set<BlockPos> solidBlocks = new HashSet<>();
    private final Map<BlockPos, Integer> blockLight = new HashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private int skyLight;
    private long gameTime;

    public final List<PlayedSound> playedSounds = new ArrayList<>();

    public void setBlock(BlockPos pos, boolean solid) {
        if (solid) {
            solidBlocks.add(pos);
        } else {
            solidBlocks.remove(pos);
        }
    }

    public void setBlockLight(BlockPos pos, int light) {
        blockLight.put(pos, light);
    }

    public void setSkyLight(int light) {
        this.skyLight = light;
    }

    public boolean isEmptyBlock(BlockPos pos) {
        return !solidBlocks.contains(pos);
    }

    public int getBrightness(LightLayer layer, BlockPos pos) {
        // Sky light is one world-wide value here, not per position as in the game.
        return layer == LightLayer.SKY ? skyLight : blockLight.getOrDefault(pos, 0);
    }

    public int getMaxLocalRawBrightness(BlockPos pos) {
        return Math.max(getBrightness(LightLayer.BLOCK, pos), getBrightness(LightLayer.SKY, pos));
    }

    public long getGameTime() {
        return gameTime;
    }

    public void tick() {
        gameTime++;
    }

    /**
     * The entity argument is ignored and only solid blocks count; the game also checks entity
     * collisions.
     */
    public boolean noCollision(Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.minX()); x < Math.ceil(box.maxX()); x++) {
            for (int y = (int) Math.floor(box.minY()); y < Math.ceil(box.maxY()); y++) {
                for (int z = (int) Math.floor(box.minZ()); z < Math.ceil(box.maxZ()); z++) {
                    if (!isEmptyBlock(new BlockPos(x, y, z))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Always true, and a repeated UUID replaces the stored entity; the game refuses the duplicate.
     */
    public boolean addFreshEntity(Entity entity) {
        entities.put(entity.getUUID(), entity);
        return true;
    }

    public Entity getEntity(UUID uuid) {
        Entity entity = entities.get(uuid);
        return entity == null || entity.isRemoved() ? null : entity;
    }

    public List<Entity> getEntities() {
        return entities.values().stream().filter(entity -> !entity.isRemoved()).toList();
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(new PlayedSound(sound, source, x, y, z, volume, pitch));
    }

    public record PlayedSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {
    }
}
