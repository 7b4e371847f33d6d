/*
 * Stand-in for the game (Minecraft 1.21.1): the attributes of an entity type. The stand-in needs
 * only their presence.
 */
package net.minecraft.world.entity.ai.attributes;

public final class AttributeSupplier {
    public static final class Builder {
        public AttributeSupplier build() {
            return new AttributeSupplier();
        }
    }
}
