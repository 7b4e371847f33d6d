/*
 * Stand-in for the game (Minecraft 1.21.1): an item.
 */
package net.minecraft.world.item;

/**
 * As a record, an Item here is equal to any other Item with the same name, unlike the game's Item,
 * which compares by identity.
 */
public record Item(String name) {
}
