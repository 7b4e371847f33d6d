/*
 * Stand-in for the game (Minecraft 1.21.1): the kinds of synched values that the mod uses.
 */
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>() {
    };

    private EntityDataSerializers() {
    }
}
