/*
 * Stand-in for the game (Minecraft 1.21.1): makes damage sources from the damage types in the
 * data files data/<namespace>/damage_type/<path>.json; a key with no file fails, as the
 * game's registry does.
 */
package net.minecraft.world.damagesource;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public final class DamageSources {
    public DamageSource source(ResourceKey<DamageType> key, Entity causingEntity) {
        // Rereads the file on each call; the game resolves the key from its loaded registry.
        String file = "data/" + key.location().namespace() + "/damage_type/" + key.location().path() + ".json";
        try (InputStream input = DamageSources.class.getClassLoader().getResourceAsStream(file)) {
            if (input == null) {
                throw new IllegalStateException("Missing damage type " + key.location());
            }
            try (Reader reader = new InputStreamReader(input, StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                String deathMessageType = json.has("death_message_type") ? json.get("death_message_type").getAsString() : "default";
                // Keeps only message id and death message type; the game's damage types also hold
                // scaling, exhaustion and effects.
                DamageType type = new DamageType(json.get("message_id").getAsString(), DeathMessageType.byName(deathMessageType));
                return new DamageSource(type, causingEntity);
            }
        } catch (IOException exception) {
            throw new IllegalStateException("Unreadable damage type " + key.location(), exception);
        }
    }
}
