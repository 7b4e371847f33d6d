/*
 * Stand-in for the game (Minecraft 1.21.1): the bytes of a packet, written on one side and read
 * on the other.
 */
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class RegistryFriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private final ByteBuffer readable;

    public RegistryFriendlyByteBuf() {
        this.readable = ByteBuffer.allocate(0);
    }

    public RegistryFriendlyByteBuf(byte[] bytes) {
        this.readable = ByteBuffer.wrap(bytes);
    }

    public void writeUtf(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // Fixed 4-byte length, unchecked; the game writes a VarInt and caps strings at 32767
        // characters.
        written.writeBytes(ByteBuffer.allocate(Integer.BYTES).putInt(bytes.length).array());
        written.writeBytes(bytes);
    }

    public String readUtf() {
        byte[] bytes = new byte[readable.getInt()];
        readable.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public byte[] toByteArray() {
        return written.toByteArray();
    }
}
