/*
 * Moves a char[] field between an object and a Bundle or SharedPreferences through reflection.
 * Bundles hold the array itself, while preferences, which have no char array type, hold it as a
 * String built from the characters.
 */
package storage;

import android.content.SharedPreferences;
import android.os.Bundle;

import java.lang.reflect.Field;

/**
 * Serializes field with {@code char[]} type to {@link Bundle} and similar objects.
 */
public class CharArrayStorage extends FieldSerializer {

    @Override
    public void readFromBundle(Field field, Object object, String key, Bundle bundle)
            throws IllegalAccessException {
        field.set(object, bundle.getCharArray(key));
    }

    @Override
    public void writeToBundle(Field field, Object object, String key, Bundle bundle)
            throws IllegalAccessException {
        bundle.putCharArray(key, (char[]) field.get(object));
    }

    @Override
    public void readFromPreferences(Field field, Object object, String key, SharedPreferences p)
            throws IllegalAccessException {
        // A missing key falls back to the field's current characters, so the field gets an equal
        // new array; a null field throws here.
        field.set(object, p.getString(key, new String((char[]) field.get(object))).toCharArray());
    }

    @Override
    public void writeToEditor(Field field, Object object, String key, SharedPreferences.Editor e)
            throws IllegalAccessException {
        e.putString(key, new String((char[]) field.get(object)));
    }
}
