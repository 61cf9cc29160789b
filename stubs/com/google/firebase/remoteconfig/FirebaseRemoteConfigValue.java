// Stand-in for Firebase Remote Config: one value from getAll(), read as the config's getters read it.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    public String asString() {
        return value != null ? value : "";
    }

    public long asLong() {
        return FirebaseRemoteConfig.toLong(value);
    }

    public boolean asBoolean() {
        return FirebaseRemoteConfig.toBoolean(value);
    }
}
