/*
 * Stand-in for the game (NeoForge 21.1): the parameters of a value that a mod adds to an
 * extensible type through its enum extensions file. The value is made from them when the loader
 * reads that file.
 */
package net.neoforged.fml.common.asm.enumextension;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class EnumProxy<T> {
    private final Class<T> enumClass;
    private final Object[] parameters;
    private T value;

    public EnumProxy(Class<T> enumClass, Object... parameters) {
        this.enumClass = enumClass;
        this.parameters = parameters;
    }

    public synchronized T getValue() {
        if (value == null) {
            try {
                // This needs a public constructor, which enums lack; NeoForge returns the constant
                // the loader added.
                for (Constructor<?> constructor : enumClass.getConstructors()) {
                    if (constructor.getParameterCount() == parameters.length) {
                        value = enumClass.cast(constructor.newInstance(parameters));
                        return value;
                    }
                }
            } catch (InstantiationException | IllegalAccessException | InvocationTargetException exception) {
                throw new IllegalStateException("Cannot extend " + enumClass.getName(), exception);
            }
            throw new IllegalStateException("No constructor of " + enumClass.getName() + " takes " + parameters.length + " parameters");
        }
        return value;
    }
}
