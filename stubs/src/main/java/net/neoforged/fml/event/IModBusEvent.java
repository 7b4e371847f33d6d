/*
 * Stand-in for the game (NeoForge 21.1): marks the events that are posted on a mod's bus.
 */
package net.neoforged.fml.event;

public interface IModBusEvent {
}
