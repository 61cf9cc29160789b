/*
 * Wraps the default SharedPreferences in static getters and setters, several of them aliases of
 * one another, and every one relies on init having set context and prefs. The typed settings named
 * in SETTINGS come from two sources: saveSettings stores bundled values only for keys not yet
 * stored, while saveRemoteConfig overwrites them. Both sources go through putSetting, which parses
 * each value by its type letter. The class also holds device, network, storage and time helpers
 * that read context or the stored values.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.google.android.gms.ads.AdRequest;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Static facade over the app's default SharedPreferences; init must be called first.
 */
public class Prefs {
    /**
     * The application context that init sets; getDeviceId, deviceDescription and
     * isNetworkAvailable read it.
     */
    public static Context context;
    private static SharedPreferences prefs;

    /**
     * Settings that come from the bundled settings file and from remote config, with the type each is read as:
     * b boolean, i int, l long, s string.
     */
    private static final Map<String, Character> SETTINGS = new LinkedHashMap<>();

    static {
        // LinkedHashMap keeps this insertion order, so saveSettings and saveRemoteConfig walk the
        // settings in the order listed here.
        for (String key : new String[]{"SHOW_IMAGES_RANDOMLY", "notify_image_save_not", "show_comments",
                Constants.PrefKeys.fullStatus, Constants.PrefKeys.bannerStatus, Constants.PrefKeys.nativeStatus}) {
            SETTINGS.put(key, 'b');
        }
        for (String key : new String[]{"NUMBER_OF_ADVANCED_ADS", "unseen_order", "update_counter",
                Constants.PrefKeys.bannerType, Constants.PrefKeys.clicksToShowFullAds}) {
            SETTINGS.put(key, 'i');
        }
        SETTINGS.put("ad_load", 'l');
        SETTINGS.put("directory_name", 's');
        SETTINGS.put("contact_us_email", 's');
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but the next get already sees the new value in
        // memory.
        prefs.edit().putString(key, value).apply();
    }

    public static void setString(String key, String value) {
        putString(key, value);
    }

    public static void put(String key, String value) {
        putString(key, value);
    }

    public static String get(String key, String def) {
        return getString(key, def);
    }

    public static boolean get(String key, boolean def) {
        return getBoolean(key, def);
    }

    public static Object get(String key) {
        // Returns the raw stored object whatever its type, or null when the key has no value.
        return prefs.getAll().get(key);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void setInt(String key, int value) {
        putInt(key, value);
    }

    public static long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /** The anonymous user's id, stored after sign-in. */
    public static String getUid() {
        return getString("uid", "");
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The device and app description that goes under the contact e-mail. */
    public static String deviceDescription() {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Logger.log("version", e);
        }
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\nAndroid: " + Build.VERSION.RELEASE
                + " (" + Build.VERSION.SDK_INT + ")\nApp: " + version + "\nId: " + getDeviceId();
    }

    /** True when the hosts file sends the ad servers nowhere. */
    public static boolean isAdBlockEnabled(boolean check) {
        try {
            File hosts = new File("/system/etc/hosts");
            // With check false the hosts file is never read, and the answer is false.
            if (!check || !hosts.exists()) {
                return false;
            }
            String text = new String(Files.readAllBytes(hosts.toPath()), StandardCharsets.UTF_8);
            // A plain substring test over the whole file: any mention of either name anywhere
            // gives true.
            return text.contains("admob") || text.contains("doubleclick");
        } catch (Exception e) {
            return false;
        }
    }

    /** Whole hours since the last update. */
    public static long hoursSinceLastUpdate() {
        // Integer division truncates, so 5,400,000 ms since the stored time gives 1 hour. With no
        // time stored, getLong returns 0 and the count runs from the epoch.
        return (System.currentTimeMillis() - getLong("last_update_time")) / 3600000L;
    }

    /** Tag of the list fragments pushed on the main screen. */
    public static String itemsListTag() {
        return "items_list";
    }

    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    public static AdRequest getAdRequest() {
        return buildAdRequest();
    }

    public static boolean shouldRetry() {
        return isNetworkAvailable();
    }

    public static int getUpdateCounter() {
        // When no counter is stored, the value is 1.
        return getInt("update_counter", 1);
    }

    public static String getSettings() {
        return prefs.getAll().toString();
    }

    /**
     * Stores the bundled settings where no value is stored yet, so a fetched remote value stays; a
     * null file stores nothing.
     */
    public static void saveSettings(JSONObject json) {
        if (json == null) {
            return;
        }
        for (Map.Entry<String, Character> setting : SETTINGS.entrySet()) {
            // Both tests must pass: a key already stored, for instance by saveRemoteConfig, keeps
            // its value.
            if (json.has(setting.getKey()) && !prefs.contains(setting.getKey())) {
                putSetting(setting.getKey(), setting.getValue(), json.optString(setting.getKey()));
            }
        }
    }

    public static void saveRemoteConfig(FirebaseRemoteConfig config) {
        for (Map.Entry<String, Character> setting : SETTINGS.entrySet()) {
            // Unlike saveSettings, a remote value overwrites whatever is stored. The value is read
            // as a string and parsed in putSetting.
            if (config.getAll().containsKey(setting.getKey())) {
                putSetting(setting.getKey(), setting.getValue(), config.getString(setting.getKey()));
            }
        }
    }

    private static void putSetting(String key, char type, String value) {
        try {
            switch (type) {
                case 'b':
                    // parseBoolean never throws; any text but "true" in any case stores false.
                    putBoolean(key, Boolean.parseBoolean(value));
                    break;
                case 'i':
                    // "12" stores 12. "1.5" or "" throws NumberFormatException, which is caught
                    // below, so the key keeps its earlier value.
                    putInt(key, Integer.parseInt(value));
                    break;
                case 'l':
                    putLong(key, Long.parseLong(value));
                    break;
                default:
                    putString(key, value);
            }
        } catch (NumberFormatException e) {
            Logger.log(key, e);
        }
    }

    /** A new image file's path in the pictures folder named folderName, which is made if missing. */
    public static String imagePath(int random, String folderName, String ext) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        // mkdirs does nothing when the folder already exists.
        dir.mkdirs();
        // ext must carry its own dot: random 42 with ".jpg" gives .../Pictures/folderName/42.jpg.
        return new File(dir, random + ext).getAbsolutePath();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The shipped data holds plain URLs, so the stored value is the URL to load. */
    public static String resolveUrl(String stored) {
        return stored;
    }

    /** Time from timeMillis to now in minutes, hours or days (Calendar.MINUTE, HOUR or DATE). */
    public static long timeSince(long timeMillis, int calendarField) {
        long elapsed = System.currentTimeMillis() - timeMillis;
        // Example with 90,000,000 ms elapsed: MINUTE gives 1500, HOUR gives 25, and any other
        // field, DATE included, gives 1 day.
        switch (calendarField) {
            case Calendar.MINUTE:
                return elapsed / 60000L;
            case Calendar.HOUR:
                return elapsed / 3600000L;
            default:
                return elapsed / 86400000L;
        }
    }
}
