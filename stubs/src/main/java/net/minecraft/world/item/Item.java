package net.minecraft.world.item;

/**
 * Stand-in for the game (Minecraft 1.21.1): an item.
 */
public record Item(String name) {
}
