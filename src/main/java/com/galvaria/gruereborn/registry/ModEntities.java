/*
 * Holds the Grue's entity type in a deferred register and hooks both the register and the
 * attribute event onto the mod event bus. register must be called with the mod bus before
 * registration runs; only after that does GRUE resolve.
 */
package com.galvaria.gruereborn.registry;

import com.galvaria.gruereborn.GrueReborn;
import com.galvaria.gruereborn.entity.GrueEntity;
import com.galvaria.gruereborn.entity.GrueEntitySpec;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Monster;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers the Grue entity type and its attributes.
 */
public final class ModEntities {
    private static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, GrueReborn.MOD_ID);

    /**
     * The supplier runs at registration, so GRUE.get() fails before then; the size and eye height
     * come from GrueEntitySpec.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<GrueEntity>> GRUE = ENTITY_TYPES.register("grue",
            () -> EntityType.Builder.<GrueEntity>of(GrueEntity::new, MobCategory.MONSTER)
                    .sized(GrueEntitySpec.WIDTH, GrueEntitySpec.HEIGHT)
                    .eyeHeight(GrueEntitySpec.EYE_HEIGHT)
                    .build("grue"));

    private ModEntities() {
    }

    public static void register(IEventBus modBus) {
        ENTITY_TYPES.register(modBus);
        modBus.addListener(ModEntities::registerAttributes);
    }

    private static void registerAttributes(EntityAttributeCreationEvent event) {
        // Gives the Grue the stock monster attribute set, unchanged.
        event.put(GRUE.get(), Monster.createMonsterAttributes().build());
    }
}
