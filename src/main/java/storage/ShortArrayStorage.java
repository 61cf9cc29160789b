package storage;

import android.os.Bundle;

import java.lang.reflect.Field;

/**
 * Serializes field with {@code short[]} type to {@link Bundle} or similar object.
 */
public class ShortArrayStorage extends FieldSerializer {

    @Override
    public void readFromBundle(Field field, Object object, String key, Bundle bundle)
            throws IllegalAccessException {
        // A missing key stores null into the field.
        field.set(object, bundle.getShortArray(key));
    }

    @Override
    public void writeToBundle(Field field, Object object, String key, Bundle bundle)
            throws IllegalAccessException {
        // The field must hold a short array or null, or the cast throws ClassCastException.
        bundle.putShortArray(key, (short[]) field.get(object));
    }
}
