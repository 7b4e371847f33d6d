package net.neoforged.api.distmarker;

/**
 * Stand-in for the game (NeoForge 21.1): the physical side.
 */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
