/*
 * Holds the registry key for the grue damage type, namespace grue_reborn and path grue; the
 * DamageType itself is looked up by this key when a damage source is built.
 */
package com.galvaria.gruereborn.damage;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class GrueDamageTypes {
    public static final ResourceKey<DamageType> GRUE = ResourceKey.create(
            Registries.DAMAGE_TYPE,
            ResourceLocation.fromNamespaceAndPath("grue_reborn", "grue")
    );

    private GrueDamageTypes() {
    }
}
