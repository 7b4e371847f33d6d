/*
 * Defines a mob that stays still, makes no sound, and cannot be hurt, pushed, despawned or saved
 * with the world. It exists only while the running server keeps it. One synchronized boolean marks
 * whether the instance is an apparition.
 */
package com.galvaria.gruereborn.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public final class GrueEntity extends Monster {
    /**
     * The flag is tracked with the entity's synced data, so clients see it too. It is registered
     * as false in defineSynchedData.
     */
    private static final EntityDataAccessor<Boolean> APPARITION =
            SynchedEntityData.defineId(GrueEntity.class, EntityDataSerializers.BOOLEAN);

    public GrueEntity(EntityType<? extends GrueEntity> entityType, Level level) {
        super(entityType, level);
        // No AI plus an empty registerGoals means the mob never moves or acts on its own.
        this.setNoAi(true);
        this.setPersistenceRequired();
        this.setSilent(true);
        this.setInvulnerable(true);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(APPARITION, false);
    }

    @Override
    protected void registerGoals() {
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public boolean shouldBeSaved() {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    protected boolean shouldDespawnInPeaceful() {
        return false;
    }

    public boolean isApparition() {
        return this.entityData.get(APPARITION);
    }

    public void setApparition(boolean apparition) {
        this.entityData.set(APPARITION, apparition);
    }
}
