/*
 * Stand-in for the game (NeoForge 21.1): the physical side.
 */
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
