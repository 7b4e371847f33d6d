/*
 * Stand-in for the game (Minecraft 1.21.1): a text component.
 */
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    String getString();
}
