/*
 * Registers a server-to-client overlay payload and sends it to single players. The server side
 * packs config-driven display settings into one comma-separated string next to the message text.
 * The client side passes each received payload to a static handler found by class name. The
 * resolved Method is cached in a volatile field after the first payload.
 */
package com.galvaria.gruereborn.network;

import com.galvaria.gruereborn.config.GrueConfig;
import com.galvaria.gruereborn.darkness.ThreatPhase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class GrueNetworking {
    private static final String CLIENT_HANDLER_CLASS = "com.galvaria.gruereborn.client.network.GrueClientPayloadHandler";
    /**
     * Written once on first use. Threads racing on the first payload may each resolve it, and each
     * stores the same method.
     */
    private static volatile Method clientOverlayHandler;

    private GrueNetworking() {
    }

    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Registry version "1" for this channel's payloads.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(GrueOverlayPayload.TYPE, GrueOverlayPayload.STREAM_CODEC, GrueNetworking::handleClientOverlayPayload);
    }

    // The client handler is resolved reflectively so this class stays loadable on dedicated servers.
    private static void handleClientOverlayPayload(GrueOverlayPayload payload, IPayloadContext context) {
        try {
            Method handler = clientOverlayHandler;
            if (handler == null) {
                Class<?> handlerClass = Class.forName(CLIENT_HANDLER_CLASS);
                handler = handlerClass.getMethod("handleOverlayPayload", GrueOverlayPayload.class);
                clientOverlayHandler = handler;
            }
            // The target must be a public static method taking one `GrueOverlayPayload`, since it
            // is invoked with a null receiver.
            handler.invoke(null, payload);
        } catch (ClassNotFoundException exception) {
            throw new IllegalStateException("Grue Reborn client payload handler is unavailable on the client.", exception);
        } catch (NoSuchMethodException | IllegalAccessException exception) {
            throw new IllegalStateException("Grue Reborn client payload handler could not be initialized.", exception);
        } catch (InvocationTargetException exception) {
            // Runtime exceptions from the handler pass through unchanged; checked exceptions and
            // errors are wrapped.
            Throwable cause = exception.getCause();
            if (cause instanceof RuntimeException runtimeException) {
                throw runtimeException;
            }
            throw new IllegalStateException("Grue Reborn client payload handler failed.", cause);
        }
    }

    public static void sendOverlayClear(ServerPlayer player) {
        // Sent directly rather than through `sendOverlayMessage`, which would drop the empty
        // message; "clear" takes the place of the settings string.
        PacketDistributor.sendToPlayer(player, new GrueOverlayPayload("", "clear"));
    }

    public static void sendPhaseOverlay(ServerPlayer player, ThreatPhase phase) {
        sendOverlayMessage(player, phase, GrueConfig.randomOverlayMessage(phase));
    }

    public static void sendOverlayMessage(ServerPlayer player, ThreatPhase phase, String message) {
        // Null or blank messages, including any blank text returned by `randomOverlayMessage`,
        // send nothing.
        if (message == null || message.isBlank()) {
            return;
        }

        // Only UNEASY through GRUE map to severities 1 to 4; any other phase yields 0 and nothing
        // is sent.
        int severity = switch (phase) {
            case UNEASY -> 1;
            case WATCHED -> 2;
            case HUNTED -> 3;
            case GRUE -> 4;
            default -> 0;
        };
        if (severity == 0) {
            return;
        }

        // Nine fields in fixed order. `Locale.ROOT` keeps decimal points as dots, so commas only
        // separate fields. The colour is six uppercase hex digits: 16711680 becomes FF0000.
        String settings = String.format(
                Locale.ROOT,
                "%d,%d,%d,%d,%.3f,%.3f,%d,%06X,%d",
                severity,
                GrueConfig.overlayDurationTicks(),
                GrueConfig.overlayFadeInTicks(),
                GrueConfig.overlayFadeOutTicks(),
                GrueConfig.overlayScale(),
                GrueConfig.overlayShakeStrength(),
                GrueConfig.overlayVerticalOffset(),
                GrueConfig.overlayTextColor(),
                GrueConfig.overlayPanelAlpha()
        );
        PacketDistributor.sendToPlayer(player, new GrueOverlayPayload(message, settings));
    }
}
