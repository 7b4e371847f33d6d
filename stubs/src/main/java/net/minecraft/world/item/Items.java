/*
 * Stand-in for the game (Minecraft 1.21.1): the items that the mod names.
 */
package net.minecraft.world.item;

public final class Items {
    public static final Item TORCH = new Item("torch");
    public static final Item SOUL_TORCH = new Item("soul_torch");
    public static final Item REDSTONE_TORCH = new Item("redstone_torch");

    private Items() {
    }
}
