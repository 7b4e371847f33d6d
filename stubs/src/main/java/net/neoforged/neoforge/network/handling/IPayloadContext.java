/*
 * Stand-in for the game (NeoForge 21.1): the context a payload is handled in.
 */
package net.neoforged.neoforge.network.handling;

public interface IPayloadContext {
}
