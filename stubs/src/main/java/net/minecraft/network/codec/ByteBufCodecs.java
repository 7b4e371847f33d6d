/*
 * Stand-in for the game (Minecraft 1.21.1): the codecs that the mod uses.
 */
package net.minecraft.network.codec;

import net.minecraft.network.RegistryFriendlyByteBuf;

public final class ByteBufCodecs {
    public static final StreamCodec<RegistryFriendlyByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        @Override
        public String decode(RegistryFriendlyByteBuf buffer) {
            return buffer.readUtf();
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buffer, String value) {
            buffer.writeUtf(value);
        }
    };

    private ByteBufCodecs() {
    }
}
