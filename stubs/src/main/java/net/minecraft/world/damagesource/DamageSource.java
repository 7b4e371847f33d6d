/*
 * Stand-in for the game (Minecraft 1.21.1): a damage of a type, caused by an entity.
 */
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public record DamageSource(DamageType type, Entity causingEntity) {
    // The death message type's provider when it has one, else the type's translation key.
    public Component getLocalizedDeathMessage(LivingEntity killed) {
        if (type.deathMessageType().getMessageProvider() != null) {
            return type.deathMessageType().getMessageProvider().getDeathMessage(killed, null, null);
        }
        return Component.literal("death.attack." + type.msgId());
    }
}
