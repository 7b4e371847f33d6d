/*
 * Stand-in for the game (NeoForge 21.1): the game's event bus, which refuses mod-bus events.
 */
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public final class NeoForge {
    public static final IEventBus EVENT_BUS = BusBuilder.builder()
            .classChecker(eventType -> {
                if (IModBusEvent.class.isAssignableFrom(eventType)) {
                    throw new IllegalArgumentException(eventType.getSimpleName() + " is a mod bus event; listen for it on the mod bus");
                }
            })
            .build();

    private NeoForge() {
    }
}
