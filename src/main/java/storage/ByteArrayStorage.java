/*
 * Copies a byte[] field of an object into a Bundle under a given key and back, through reflection.
 */
package storage;

import android.os.Bundle;

import java.lang.reflect.Field;

/**
 * Serializer of field with {@code byte[]} type to {@link Bundle}.
 */
public class ByteArrayStorage extends FieldSerializer {

    @Override
    public void readFromBundle(Field field, Object object, String key, Bundle bundle)
            throws IllegalAccessException {
        // A key missing from the bundle sets the field to null.
        field.set(object, bundle.getByteArray(key));
    }

    @Override
    public void writeToBundle(Field field, Object object, String key, Bundle bundle)
            throws IllegalAccessException {
        bundle.putByteArray(key, (byte[]) field.get(object));
    }
}
