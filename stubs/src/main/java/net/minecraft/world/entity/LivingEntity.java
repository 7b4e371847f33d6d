/*
 * Stand-in for the game (Minecraft 1.21.1): an entity with health and effects. As in the game,
 * it can only be created for a type whose attributes were registered.
 */
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private static final double SIGHT_STEP = 0.1D;

    private final List<MobEffectInstance> activeEffects = new ArrayList<>();
    protected float health = 20.0F;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        if (!DefaultAttributes.hasSupplier(type)) {
            throw new IllegalStateException("No attributes registered for entity type " + type);
        }
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0.0F;
    }

    public boolean addEffect(MobEffectInstance effect) {
        return activeEffects.add(effect);
    }

    public List<MobEffectInstance> getActiveEffects() {
        return activeEffects;
    }

    // No solid block on the straight line between the two eyes.
    public boolean hasLineOfSight(Entity other) {
        Vec3 from = getEyePosition();
        Vec3 path = other.getEyePosition().subtract(from);
        int steps = (int) Math.ceil(path.length() / SIGHT_STEP);
        for (int step = 1; step < steps; step++) {
            Vec3 point = from.add(path.scale((double) step / steps));
            if (!level().isEmptyBlock(BlockPos.containing(point.x, point.y, point.z))) {
                return false;
            }
        }
        return true;
    }
}
