/*
 * Stand-in for the game (NeoForge 21.1): registers payloads and keeps the registrations, by which
 * a payload sent to a player is encoded, decoded on the client side and handled there (client and
 * server share the process).
 */
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class PayloadRegistrar {
    public static final Map<CustomPacketPayload.Type<?>, Registration<?>> REGISTERED = new LinkedHashMap<>();
    private static final IPayloadContext CLIENT_CONTEXT = new IPayloadContext() {
    };

    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(
            CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler) {
        // The version is only stored, never matched against a peer's as NeoForge does.
        REGISTERED.put(type, new Registration<>(version, codec, handler));
        return this;
    }

    public static void sendToClient(ServerPlayer player, CustomPacketPayload payload) {
        Registration<?> registration = REGISTERED.get(payload.type());
        if (registration == null) {
            throw new IllegalStateException("Unregistered payload " + payload.type().id());
        }
        registration.deliver(player, payload);
    }

    public record Registration<T extends CustomPacketPayload>(
            String version,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler) {
        @SuppressWarnings("unchecked")
        private void deliver(ServerPlayer player, CustomPacketPayload payload) {
            // The payload is encoded, decoded and handled at once on the caller's thread, with no
            // connection in between.
            RegistryFriendlyByteBuf sent = new RegistryFriendlyByteBuf();
            codec.encode(sent, (T) payload);
            T received = codec.decode(new RegistryFriendlyByteBuf(sent.toByteArray()));
            player.receivedPayloads.add(received);
            handler.handle(received, CLIENT_CONTEXT);
        }
    }
}
