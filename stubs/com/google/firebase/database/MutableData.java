// Stand-in for Firebase Realtime Database: the value a transaction reads and replaces.
package com.google.firebase.database;

public class MutableData {
    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> valueType) {
        return ObjectMapper.fromPlain(value, valueType);
    }

    public void setValue(Object value) {
        this.value = ObjectMapper.toPlain(value);
    }
}
