/*
 * Moves a char field between an object and a Bundle or SharedPreferences through reflection.
 * Preferences have no char type, so they store the character's code as an int.
 */
package storage;

import android.content.SharedPreferences;
import android.os.Bundle;

import java.lang.reflect.Field;

/**
 * Serializes field with {@code char} type to {@link Bundle} and similar objects.
 */
public class CharStorage extends FieldSerializer {

    @Override
    public void readFromBundle(Field field, Object object, String key, Bundle bundle)
            throws IllegalAccessException {
        field.setChar(object, bundle.getChar(key));
    }

    @Override
    public void writeToBundle(Field field, Object object, String key, Bundle bundle)
            throws IllegalAccessException {
        bundle.putChar(key, field.getChar(object));
    }

    @Override
    public void readFromPreferences(Field field, Object object, String key, SharedPreferences p)
            throws IllegalAccessException {
        // The current char widens to int as the default for a missing key; the stored int is cast
        // back, keeping only its low 16 bits.
        field.setChar(object, (char) p.getInt(key, field.getChar(object)));
    }

    @Override
    public void writeToEditor(Field field, Object object, String key, SharedPreferences.Editor e)
            throws IllegalAccessException {
        // The char widens to its code, so 'A' is stored as 65.
        e.putInt(key, field.getChar(object));
    }
}
