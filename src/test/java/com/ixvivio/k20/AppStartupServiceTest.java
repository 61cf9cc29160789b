/*
 * Drives AppStartupService under Robolectric against Firebase Auth, Firestore and Remote Config,
 * and checks what its start leaves in Prefs, ProfileStore and ImageDatabase. Tests write Firestore
 * documents through put, which records them so tearDown can delete them, and they install Remote
 * Config values as defaults. The service is built by create and started with startCommand.
 * idleUntil then pumps the main looper until the asynchronous results appear.
 */
package com.ixvivio.k20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixvivio.k20.data.CatModel;
import com.ixvivio.k20.data.ExtraCatModel;
import com.ixvivio.k20.wrk.SeedWorkersTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.ads.NativeAdManager;
import app.database.ImageDatabase;
import app.support.Constants;
import app.support.Prefs;
import app.support.ProfileStore;

@RunWith(RobolectricTestRunner.class)
public class AppStartupServiceTest {
    private Application app;
    /**
     * Holds the collection and document id pairs written by put, which tearDown deletes again.
     */
    private final List<String[]> made = new ArrayList<>();

    /** Runs posted work (task listeners, stand-in callbacks, LiveData) until the condition holds, at most 10 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each pass runs the tasks queued on the main looper, such as listeners posted from
            // background threads, and then tests the condition. Once the deadline has passed, the
            // loop stops.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) break;
            // The pause gives background threads time to post their results.
            Thread.sleep(20);
        }
        // The condition is read once more, so a loop that stopped only on the deadline fails with
        // this message.
        assertTrue("condition not reached in 10 s", condition.getAsBoolean());
    }

    /**
     * What the manifest's InitializationProvider does when the process starts on a device. Robolectric runs no
     * providers and keeps WorkManager's singletons from earlier tests, so they are dropped first.
     */
    public static void startWorkManager(Application app) {
        // The delegate and both static singletons are cleared, so that initialize below does not
        // meet an instance left over from an earlier test.
        WorkManagerImpl.setDelegate(null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(Trackers.class, "sInstance", null);
        WorkManager.initialize(app, new Configuration.Builder().build());
    }

    /** The bootstrap as the app starts it for a returning user: the bundled data is in, the service is created. */
    public static AppStartupService boot(Application app) {
        // This is set before the service is built, giving the app state of a returning user.
        Prefs.putBoolean(Constants.PrefKeys.appReady, true);
        // Only onCreate runs here; no start command is delivered.
        AppStartupService service = Robolectric.buildService(AppStartupService.class).create().get();
        SeedWorkersTest.seed(app);
        return service;
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // A delete is issued for every document put recorded; the deletes are not awaited.
        for (String[] doc : made) FirebaseFirestore.getInstance().collection(doc[0]).document(doc[1]).delete();
        // Empty defaults and a new fetchAndActivate undo the values remoteConfig installed. Idling
        // the looper lets their callbacks run.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(new HashMap<>());
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        ShadowLooper.idleMainLooper();
    }

    private void put(String collection, String id, Map<String, Object> data) {
        FirebaseFirestore.getInstance().collection(collection).document(id).set(data);
        made.add(new String[]{collection, id});
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        // Arguments alternate key and value, so ("a", 1) gives a mapped to 1. An odd count throws
        // ArrayIndexOutOfBoundsException at kv[i + 1], and a key that is not a String throws
        // ClassCastException.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * The values become Remote Config defaults, which the library returns for keys that have no
     * fetched value.
     */
    private void remoteConfig(Object... kv) {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(map(kv));
    }

    private ServiceController<AppStartupService> create() {
        // The explicit Intent is what startCommand later delivers; only onCreate runs here.
        return Robolectric.buildService(AppStartupService.class, new Intent(app, AppStartupService.class)).create();
    }

    @Test
    public void signsInKeepsUidLoadsProfileAndSavesRemoteConfig() throws Exception {
        // The uid from the anonymous sign-in goes into the profile document's UID field, and the
        // test expects it back from Prefs.getUid().
        String uid = FirebaseAuth.getInstance().signInAnonymously().getResult().getUser().getUid();
        put("profiles", "startup-test", map("USER_ID", "p-startup", "USER_NAME", "Mona", "USER_LOGO", "logo", "UID", uid));
        // Both values are strings, yet clicks_to_show_full_ads is read back below as the int 7.
        remoteConfig("contact_us_email", "team@mail.example", "clicks_to_show_full_ads", "7");
        // Setting appReady to true marks the bundled data as already loaded.
        Prefs.putBoolean(Constants.PrefKeys.appReady, true);

        create().startCommand(0, 1);

        // The profile arrives asynchronously, and the stored profile name is the sign that it has
        // been loaded.
        idleUntil(() -> "Mona".equals(Prefs.getString("profile_name", "")));
        assertEquals(uid, Prefs.getUid());
        assertEquals("p-startup", ProfileStore.getProfileId());
        idleUntil(() -> Prefs.getInt(Constants.PrefKeys.clicksToShowFullAds, 0) == 7);
        assertEquals("team@mail.example", Prefs.getString("contact_us_email", ""));
    }

    /** Collects the ACTION_ITEMS_UPDATED broadcasts that tell the lists to reload. */
    private List<String> itemsUpdates() {
        List<String> broadcasts = new ArrayList<>();
        // Each ACTION_ITEMS_UPDATED broadcast sent through LocalBroadcastManager adds its action
        // name, so the list size counts the reloads.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("ACTION_ITEMS_UPDATED"));
        return broadcasts;
    }

    @Test
    public void firstRunFillsTheDatabaseKeepsTheRemoteSettingsThenPreloadsAdsAndIsReady() throws Exception {
        // With appReady false this is a first run, which the test expects to end with appReady set
        // to true.
        Prefs.putBoolean(Constants.PrefKeys.appReady, false);
        remoteConfig("contact_us_email", "team@mail.example");
        // The list is emptied so that the count of two checked at the end comes from this start.
        NativeAdManager.instance.nativeAds.clear();
        startWorkManager(app);
        List<String> broadcasts = itemsUpdates();

        create().startCommand(0, 1);

        idleUntil(() -> Prefs.getBoolean(Constants.PrefKeys.appReady, false));
        // The first run is expected to load 6 categories with link ids up to 36 and to send one
        // reload broadcast.
        assertEquals(6, ImageDatabase.loadCats(app).size());
        assertEquals(36, ImageDatabase.getMaxLinkId(app));
        assertEquals(1, broadcasts.size());
        // The bundled settings left the fetched value, and switched on the native ads preloaded then.
        assertEquals("team@mail.example", Prefs.getString("contact_us_email", ""));
        idleUntil(() -> NativeAdManager.instance.nativeAds.size() == 2);
    }

    @Test
    public void syncsCategoriesAndExtraCategoriesWhenTheirVersionIsNewer() throws Exception {
        put("categories", "7", map("ID", "7", "NAME", "Space", "TAGS", "7", "LINK", "l7", "POS", 1L));
        put("categories", "8", map("ID", "8", "NAME", "Sea", "TAGS", "8", "LINK", "l8", "POS", 2L));
        put("extra_categories", "11", map("id", "11", "name", "Wallpapers", "ps", "1", "link", "lx1", "show_extra_main", true));
        put("extra_categories", "12", map("id", "12", "name", "Greetings", "ps", "2", "link", "lx2", "show_extra_main", false));
        // Versions 3 and 2 are what the sync is expected to store once it has read both
        // collections.
        remoteConfig("cats_version", "3", "extra_cats_version", "2");
        Prefs.putBoolean(Constants.PrefKeys.appReady, true);
        ServiceController<AppStartupService> service = create();
        SeedWorkersTest.seed(app);
        List<String> broadcasts = itemsUpdates();

        service.startCommand(0, 1);

        idleUntil(() -> Prefs.getLong("cats_version") == 3 && Prefs.getLong("extra_cats_version") == 2);
        List<String> titles = new ArrayList<>();
        for (CatModel cat : ImageDatabase.loadCats(app)) titles.add(cat.title);
        // Only the two Firestore categories remain, in their POS order.
        assertEquals("[Space, Sea]", titles.toString());
        List<String> extra = new ArrayList<>();
        for (ExtraCatModel cat : ImageDatabase.loadExtraCats()) extra.add(cat.title);
        assertEquals(2, extra.size());
        assertTrue(extra.contains("Wallpapers"));
        // Only id 11 had show_extra_main set to true, and it is stored as "#11_".
        assertEquals("#11_", Prefs.getString("show_extra_main", ""));
        // Two reload broadcasts are expected from this start.
        idleUntil(() -> broadcasts.size() == 2);

        // The same versions again: the categories are not read again.
        put("categories", "9", map("ID", "9", "NAME", "Snow", "TAGS", "9", "LINK", "l9", "POS", 3L));
        // This second start, with start id 2, sees the stored versions unchanged. The looper is
        // idled only once because no new result is awaited.
        service.startCommand(0, 2);
        ShadowLooper.idleMainLooper();
        // The count is still 2, so the Snow document added above was not read.
        assertEquals(2, ImageDatabase.loadCats(app).size());
    }
}
