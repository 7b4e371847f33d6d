/*
 * Stand-in for the game (Minecraft 1.21.1): an entry of the combat log; the stand-in keeps no log.
 */
package net.minecraft.world.damagesource;

public final class CombatEntry {
    private CombatEntry() {
    }
}
