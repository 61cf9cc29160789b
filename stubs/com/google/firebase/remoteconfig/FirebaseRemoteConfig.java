// Stand-in for Firebase Remote Config: there is no server, so a fetch brings back the in-app
// defaults, and activate() makes the fetched values the ones the getters return.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> fetched;
    private final Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        defaults.clear();
        for (Map.Entry<String, Object> e : defaultsMap.entrySet()) {
            if (e.getValue() != null) defaults.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> fetch() {
        fetched = new HashMap<>(defaults);
        return Tasks.forResult(null);
    }

    /** True when fetched values were made active, false when there was nothing new to activate. */
    public synchronized Task<Boolean> activate() {
        if (fetched == null) return Tasks.forResult(false);
        active.clear();
        active.putAll(fetched);
        fetched = null;
        return Tasks.forResult(true);
    }

    public synchronized Task<Boolean> fetchAndActivate() {
        fetch();
        return activate();
    }

    private synchronized String value(String key) {
        String v = active.get(key);
        return v != null ? v : defaults.get(key);
    }

    public String getString(String key) {
        String v = value(key);
        return v != null ? v : "";
    }

    public long getLong(String key) {
        return toLong(value(key));
    }

    public boolean getBoolean(String key) {
        return toBoolean(value(key));
    }

    /**
     * Firebase reads a long with Long.valueOf and, when the active value does not parse, tries the
     * default before 0; here "2.9" gives 2, and a bad active value gives 0.
     */
    static long toLong(String v) {
        if (v == null) return 0L;
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(v.trim());
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    /**
     * Firebase also takes "t" and "y" as true.
     */
    static boolean toBoolean(String v) {
        if (v == null) return false;
        String s = v.trim().toLowerCase(Locale.ROOT);
        return s.equals("true") || s.equals("1") || s.equals("yes") || s.equals("on");
    }

    /** Every key that has an active or a default value. */
    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        Set<String> keys = new HashSet<>(defaults.keySet());
        keys.addAll(active.keySet());
        for (String key : keys) all.put(key, new FirebaseRemoteConfigValue(value(key)));
        return all;
    }
}
