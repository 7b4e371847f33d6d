/*
 * Builds the death-message hook for grue kills from two parts. A provider turns a random
 * configured death message, given the victim's display name, into a literal chat component. An
 * EnumProxy adds a DeathMessageType named grue_reborn:grue that uses that provider.
 */
package com.galvaria.gruereborn.damage;

import com.galvaria.gruereborn.config.GrueConfig;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DeathMessageType;
import net.neoforged.fml.common.asm.enumextension.EnumProxy;
import net.neoforged.neoforge.common.damagesource.IDeathMessageProvider;

public final class GrueDeathMessageTypes {
    public static final IDeathMessageProvider GRUE_MESSAGE_PROVIDER = (entity, lastEntry, significantFall) ->
            Component.literal(GrueConfig.randomDeathMessage(entity.getName().getString()));

    public static final EnumProxy<DeathMessageType> GRUE_MESSAGE_TYPE = new EnumProxy<>(
            DeathMessageType.class,
            "grue_reborn:grue",
            GRUE_MESSAGE_PROVIDER
    );

    private GrueDeathMessageTypes() {
    }
}
