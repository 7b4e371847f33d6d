/*
 * Sends server-side particles that draw a grue: a smoke-and-ash body column, optional arm wisps
 * and two eye points. Each effect is emitted once per call to `tickReal` or `tickManifestation`,
 * and `dissolve` gives a burst when the entity is removed. With shadow visuals disabled, the
 * entity is made visible and no particles are sent. A real grue stays visible under its particles.
 * An apparition is made invisible with a narrower column, so only particles show.
 */
package com.galvaria.gruereborn.visual;

import com.galvaria.gruereborn.config.GrueConfig;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public final class GrueVisualEffects {
    /**
     * Offsets in blocks: each eye sits this far to the side of centre, and both sit
     * `EYE_FORWARD_OFFSET` ahead of the entity.
     */
    private static final double EYE_HALF_SPACING = 0.13D;
    private static final double EYE_FORWARD_OFFSET = 0.31D;

    private GrueVisualEffects() {
    }

    public static void tickReal(ServerLevel level, Entity entity) {
        if (!GrueConfig.shadowVisuals()) {
            entity.setInvisible(false);
            return;
        }

        // Visibility is set on every call, so toggling the config takes effect on the next tick.
        entity.setInvisible(false);
        renderShadowBody(level, entity, GrueConfig.realParticleDensity(), false);

        if (GrueConfig.glowingEyes()) {
            renderEyes(level, entity);
        }
    }

    public static void tickManifestation(ServerLevel level, Entity entity) {
        if (!GrueConfig.shadowVisuals()) {
            entity.setInvisible(false);
            return;
        }

        entity.setInvisible(true);
        renderShadowBody(level, entity, GrueConfig.manifestationParticleDensity(), true);

        if (GrueConfig.glowingEyes()) {
            renderEyes(level, entity);
        }
    }

    public static void dissolve(ServerLevel level, Entity entity) {
        if (!GrueConfig.shadowVisuals()) {
            return;
        }

        ThreadLocalRandom random = ThreadLocalRandom.current();
        int count = GrueConfig.dissolveParticleCount();
        for (int i = 0; i < count; i++) {
            // Each particle lands at a random point of a cylinder 0.10 to 2.80 above the feet and
            // 0.05 to 0.55 from the axis.
            double y = entity.getY() + random.nextDouble(0.10D, 2.80D);
            double radius = random.nextDouble(0.05D, 0.55D);
            double angle = random.nextDouble(0.0D, Math.PI * 2.0D);
            double x = entity.getX() + Math.cos(angle) * radius;
            double z = entity.getZ() + Math.sin(angle) * radius;
            level.sendParticles(ParticleTypes.LARGE_SMOKE, x, y, z, 1, 0.03D, 0.05D, 0.03D, 0.01D);
            // Adds ash on every fourth iteration: with a count of 10, iterations 0, 4 and 8 add
            // one each.
            if ((i & 3) == 0) {
                level.sendParticles(ParticleTypes.ASH, x, y, z, 1, 0.02D, 0.04D, 0.02D, 0.005D);
            }
        }
    }

    private static void renderShadowBody(ServerLevel level, Entity entity, int density, boolean apparition) {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        BlockPos position = entity.blockPosition();
        int light = level.getMaxLocalRawBrightness(position);
        // Darker spots draw more particles, from a raw brightness of 0 to 15. Density 20 at light
        // 0 gives 20; at light 12 the factor 0.2 is raised to 0.25, giving 5. The count never
        // falls below 3.
        double lightFactor = Math.max(0.25D, 1.0D - light / 15.0D);
        int particles = Math.max(3, (int) Math.round(density * lightFactor));

        for (int i = 0; i < particles; i++) {
            double normalizedHeight = random.nextDouble();
            // Heights span 0.08 to 2.90 blocks above the feet.
            double y = entity.getY() + 0.08D + normalizedHeight * 2.82D;
            double torsoCurve = Math.sin(normalizedHeight * Math.PI);
            // The sine makes the column bulge mid-height: radius 0.08 at the ends, up to 0.38 for
            // apparitions or 0.46 for real grues.
            double radius = 0.08D + torsoCurve * (apparition ? 0.30D : 0.38D);
            double angle = random.nextDouble(0.0D, Math.PI * 2.0D);
            // Each axis draws its own random scale, so points fill the area inside the radius
            // rather than lying on its edge.
            double x = entity.getX() + Math.cos(angle) * random.nextDouble(0.0D, radius);
            double z = entity.getZ() + Math.sin(angle) * random.nextDouble(0.0D, radius);

            // About 72% of particles are smoke, the rest ash.
            if (random.nextDouble() < 0.72D) {
                level.sendParticles(ParticleTypes.SMOKE, x, y, z, 1, 0.015D, 0.025D, 0.015D, 0.001D);
            } else {
                level.sendParticles(ParticleTypes.ASH, x, y, z, 1, 0.02D, 0.03D, 0.02D, 0.002D);
            }
        }

        // Each arm appears independently on half the calls.
        if (random.nextBoolean()) {
            renderArmWisp(level, entity, -1.0D, apparition);
        }
        if (random.nextBoolean()) {
            renderArmWisp(level, entity, 1.0D, apparition);
        }
    }

    private static void renderArmWisp(ServerLevel level, Entity entity, double side, boolean apparition) {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        double yaw = Math.toRadians(entity.getYRot());
        // (cos yaw, sin yaw) is perpendicular to the forward vector (-sin yaw, cos yaw); `side` of
        // -1 or +1 picks which arm.
        double rightX = Math.cos(yaw);
        double rightZ = Math.sin(yaw);
        double reach = apparition ? 0.44D : 0.56D;
        double x = entity.getX() + rightX * side * reach + random.nextDouble(-0.05D, 0.05D);
        double y = entity.getY() + random.nextDouble(0.65D, 1.75D);
        double z = entity.getZ() + rightZ * side * reach + random.nextDouble(-0.05D, 0.05D);
        level.sendParticles(ParticleTypes.SMOKE, x, y, z, 1, 0.02D, 0.05D, 0.02D, 0.002D);
    }

    private static void renderEyes(ServerLevel level, Entity entity) {
        // Eyes are drawn only on even game ticks, halving their particle rate.
        if ((level.getGameTime() & 1L) != 0L) {
            return;
        }

        double yaw = Math.toRadians(entity.getYRot());
        double rightX = Math.cos(yaw);
        double rightZ = Math.sin(yaw);
        double forwardX = -Math.sin(yaw);
        double forwardZ = Math.cos(yaw);
        double baseX = entity.getX() + forwardX * EYE_FORWARD_OFFSET;
        double baseZ = entity.getZ() + forwardZ * EYE_FORWARD_OFFSET;
        // Just below eye height, so the points sit on the face.
        double y = entity.getEyeY() - 0.02D;

        // Zero spread and speed keep each eye a fixed point instead of drifting.
        level.sendParticles(ParticleTypes.END_ROD, baseX + rightX * EYE_HALF_SPACING, y, baseZ + rightZ * EYE_HALF_SPACING, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        level.sendParticles(ParticleTypes.END_ROD, baseX - rightX * EYE_HALF_SPACING, y, baseZ - rightZ * EYE_HALF_SPACING, 1, 0.0D, 0.0D, 0.0D, 0.0D);
    }
}
