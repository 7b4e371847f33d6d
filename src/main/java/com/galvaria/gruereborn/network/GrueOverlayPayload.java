/*
 * Carries the overlay's message text and its settings string to the client under the id
 * grue_reborn:phase_overlay. The codec writes message then settings as UTF-8 strings and reads
 * them back in the same order into the record constructor.
 */
package com.galvaria.gruereborn.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record GrueOverlayPayload(String message, String settings)
        implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<GrueOverlayPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("grue_reborn", "phase_overlay")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, GrueOverlayPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,
            GrueOverlayPayload::message,
            ByteBufCodecs.STRING_UTF8,
            GrueOverlayPayload::settings,
            GrueOverlayPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
