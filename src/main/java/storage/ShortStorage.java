/*
 * Moves a short field between an object and a Bundle or SharedPreferences through reflection;
 * preferences store it widened to an int.
 */
package storage;

import android.content.SharedPreferences;
import android.os.Bundle;

import java.lang.reflect.Field;

/**
 * Serializer of field with {@code short} type to {@link Bundle} or similar object.
 */
public class ShortStorage extends FieldSerializer {

    @Override
    public void readFromBundle(Field field, Object object, String key, Bundle bundle) throws IllegalAccessException {
        // A missing key reads as 0 and sets the field to 0.
        field.setShort(object, bundle.getShort(key));
    }

    @Override
    public void writeToBundle(Field field, Object object, String key, Bundle bundle) throws IllegalAccessException {
        bundle.putShort(key, field.getShort(object));
    }

    @Override
    public void readFromPreferences(Field field, Object object, String key, SharedPreferences p)
            throws IllegalAccessException {
        // A missing key falls back to the current value; the cast keeps the low 16 bits, so a
        // stored 70000 reads back as 4464.
        field.setShort(object, (short) p.getInt(key, field.getShort(object)));
    }

    @Override
    public void writeToEditor(Field field, Object object, String key, SharedPreferences.Editor e)
            throws IllegalAccessException {
        e.putInt(key, field.getShort(object));
    }
}
