/*
 * Stand-in for the game (Minecraft 1.21.1): a player on the server, with a name, a game mode,
 * health, held items, and what the server sent to its client (messages and payloads).
 */
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final String name;
    private GameType gameMode = GameType.SURVIVAL;
    private ItemStack mainHandItem = ItemStack.EMPTY;
    private ItemStack offhandItem = ItemStack.EMPTY;

    public final List<ClientMessage> clientMessages = new ArrayList<>();
    public final List<CustomPacketPayload> receivedPayloads = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level);
        this.server = server;
        this.name = name;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    public ItemStack getMainHandItem() {
        return mainHandItem;
    }

    public ItemStack getOffhandItem() {
        return offhandItem;
    }

    public void setItemsInHands(ItemStack mainHandItem, ItemStack offhandItem) {
        this.mainHandItem = mainHandItem;
        this.offhandItem = offhandItem;
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        // Only records the message; the game sends it to the client as a system chat or action-bar
        // packet.
        clientMessages.add(new ClientMessage(message, actionBar));
    }

    // Creative and spectator players take no damage; at 0 health the server keeps the death message.
    public boolean hurt(DamageSource source, float amount) {
        if (isCreative() || isSpectator() || !isAlive()) {
            return false;
        }
        // Subtracts the full amount; the game first applies armor and skips damage during
        // invulnerability ticks.
        health = Math.max(0.0F, health - amount);
        if (health <= 0.0F) {
            server.deathMessages.add(source.getLocalizedDeathMessage(this));
        }
        return true;
    }

    public record ClientMessage(Component message, boolean actionBar) {
    }
}
