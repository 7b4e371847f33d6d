/*
 * Stand-in for the game (Minecraft 1.21.1): the style of a text; only its font.
 */
package net.minecraft.network.chat;

import net.minecraft.resources.ResourceLocation;

public record Style(ResourceLocation font) {
    public static final Style EMPTY = new Style(null);

    public Style withFont(ResourceLocation font) {
        return new Style(font);
    }
}
