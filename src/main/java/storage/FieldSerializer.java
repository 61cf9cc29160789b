/*
 * Subclasses must supply both Bundle methods. The two SharedPreferences methods throw
 * UnsupportedOperationException unless a subclass overrides them, so only those subclasses work
 * with preferences.
 */
package storage;

import android.content.SharedPreferences;
import android.os.Bundle;

import java.lang.reflect.Field;

/**
 * Serializer of one field of an object to {@link Bundle} and, where the type allows it,
 * {@link SharedPreferences}.
 */
public abstract class FieldSerializer {

    /**
     * Sets the field on object from the value under key; IllegalAccessException comes from
     * reflective access to the field.
     */
    public abstract void readFromBundle(Field field, Object object, String key, Bundle bundle)
            throws IllegalAccessException;

    public abstract void writeToBundle(Field field, Object object, String key, Bundle bundle)
            throws IllegalAccessException;

    /**
     * Both preference defaults name the concrete subclass in their message.
     */
    public void readFromPreferences(Field field, Object object, String key, SharedPreferences p)
            throws IllegalAccessException {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " works with a Bundle only");
    }

    public void writeToEditor(Field field, Object object, String key, SharedPreferences.Editor e)
            throws IllegalAccessException {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " works with a Bundle only");
    }
}
