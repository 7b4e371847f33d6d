package net.neoforged.neoforge.network.handling;

/**
 * Stand-in for the game (NeoForge 21.1): handles a received payload.
 */
@FunctionalInterface
public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
