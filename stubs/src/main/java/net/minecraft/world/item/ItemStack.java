/*
 * Stand-in for the game (Minecraft 1.21.1): a stack of one item, or nothing.
 */
package net.minecraft.world.item;

public record ItemStack(Item item) {
    public static final ItemStack EMPTY = new ItemStack(null);

    public boolean is(Item other) {
        // In this stub EMPTY matches no item; in the game an empty stack counts as air.
        return item != null && item == other;
    }
}
