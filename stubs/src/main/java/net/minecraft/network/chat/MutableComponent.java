/*
 * Stand-in for the game (Minecraft 1.21.1): a literal text with a style.
 */
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

public final class MutableComponent implements Component {
    private final String text;
    private Style style = Style.EMPTY;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent withStyle(UnaryOperator<Style> styleUpdater) {
        this.style = styleUpdater.apply(this.style);
        return this;
    }

    @Override
    public String getString() {
        return text;
    }

    /**
     * Bare text here, unlike the game's debug form with style.
     */
    @Override
    public String toString() {
        return text;
    }
}
