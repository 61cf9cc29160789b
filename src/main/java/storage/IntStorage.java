/*
 * Moves an int field between an object and a Bundle or SharedPreferences through reflection,
 * storing it under the caller's key in both.
 */
package storage;

import android.content.SharedPreferences;
import android.os.Bundle;

import java.lang.reflect.Field;

/**
 * Serializer of field with {@code int} type to {@link Bundle} and {@link android.content.SharedPreferences}.
 */
public class IntStorage extends FieldSerializer {

    @Override
    public void readFromBundle(Field field, Object object, String key, Bundle bundle)
            throws IllegalAccessException {
        // Bundle.getInt gives 0 when the key is missing, so a missing entry sets the field to 0.
        field.setInt(object, bundle.getInt(key));
    }

    @Override
    public void writeToBundle(Field field, Object object, String key, Bundle bundle)
            throws IllegalAccessException {
        bundle.putInt(key, field.getInt(object));
    }

    @Override
    public void readFromPreferences(Field field, Object object, String key, SharedPreferences p)
            throws IllegalAccessException {
        // Unlike the bundle path, a missing preference key leaves the field's current value in
        // place.
        field.setInt(object, p.getInt(key, field.getInt(object)));
    }

    @Override
    public void writeToEditor(Field field, Object object, String key, SharedPreferences.Editor e)
            throws IllegalAccessException {
        e.putInt(key, field.getInt(object));
    }
}
