/*
 * Stand-in for the game (Minecraft 1.21.1): an entity's synched values; reading or writing a
 * value that the entity did not define fails, as in the game.
 */
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.world.entity.Entity;

public final class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final Map<Integer, Object> values;

    private SynchedEntityData(Map<Integer, Object> values) {
        this.values = values;
    }

    public static <T> EntityDataAccessor<T> defineId(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        // The owner is ignored and ids come from one global counter; the game numbers ids per
        // entity class, continuing after its superclass's.
        return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        return (T) values.get(definedId(accessor));
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        values.put(definedId(accessor), value);
    }

    private int definedId(EntityDataAccessor<?> accessor) {
        if (!values.containsKey(accessor.id())) {
            throw new IllegalArgumentException("Synched data " + accessor.id() + " was not defined");
        }
        return accessor.id();
    }

    public static final class Builder {
        private final Map<Integer, Object> values = new HashMap<>();

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            values.put(accessor.id(), value);
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(values);
        }
    }
}
