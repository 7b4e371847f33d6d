/*
 * Stand-in for the game (Minecraft 1.21.1 / NeoForge 21.1): how a damage type's death message is
 * made. Mods add values through their enum extensions file, which the stand-in host reads.
 */
package net.minecraft.world.damagesource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.neoforged.neoforge.common.damagesource.IDeathMessageProvider;

public final class DeathMessageType {
    private static final List<DeathMessageType> VALUES = new CopyOnWriteArrayList<>();
    public static final DeathMessageType DEFAULT = new DeathMessageType("default", null);

    private final String serializedName;
    private final IDeathMessageProvider messageProvider;

    public DeathMessageType(String serializedName, IDeathMessageProvider messageProvider) {
        this.serializedName = serializedName;
        this.messageProvider = messageProvider;
        VALUES.add(this);
    }

    public static DeathMessageType byName(String serializedName) {
        return VALUES.stream()
                .filter(type -> type.serializedName.equals(serializedName))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unknown death message type: " + serializedName));
    }

    public IDeathMessageProvider getMessageProvider() {
        return messageProvider;
    }
}
