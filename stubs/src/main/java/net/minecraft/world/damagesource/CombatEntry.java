package net.minecraft.world.damagesource;

/**
 * Stand-in for the game (Minecraft 1.21.1): an entry of the combat log; the stand-in keeps no log.
 */
public final class CombatEntry {
    private CombatEntry() {
    }
}
