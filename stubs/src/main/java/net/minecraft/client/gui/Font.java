/*
 * Stand-in for the game (Minecraft 1.21.1): the client's font, with a fixed width per character
 * and lines 9 GUI pixels high.
 */
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public final class Font {
    public static final int CHARACTER_WIDTH = 6;

    public int width(Component text) {
        return text.getString().length() * CHARACTER_WIDTH;
    }
}
