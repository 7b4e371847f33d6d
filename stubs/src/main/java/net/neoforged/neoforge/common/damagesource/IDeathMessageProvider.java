/*
 * Stand-in for the game (NeoForge 21.1): makes the death message of a death message type.
 */
package net.neoforged.neoforge.common.damagesource;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.CombatEntry;
import net.minecraft.world.entity.LivingEntity;

@FunctionalInterface
public interface IDeathMessageProvider {
    Component getDeathMessage(LivingEntity entity, CombatEntry lastEntry, CombatEntry mostSignificantFall);
}
