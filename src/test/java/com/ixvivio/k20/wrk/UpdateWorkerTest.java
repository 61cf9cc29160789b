/*
 * Checks UpdateWorker, which reads documents of the Firestore Items collection, stores the newer
 * ones as new LINKS rows and notifies how many arrived. setUp seeds the database, so ids 37 and 38
 * are newer than the highest stored id, 36. putItem writes documents named update-test-<id>, which
 * tearDown deletes. runWorker calls doWork and then drains the main looper, where the sign-in and
 * fetch listeners run.
 */
package com.ixvivio.k20.wrk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.google.firebase.firestore.FirebaseFirestore;
import com.ixvivio.k20.fcm.AppFirebaseMessagingServiceTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import app.database.AppDatabaseHelper;
import app.database.ImageDatabase;
import app.support.Prefs;

@RunWith(RobolectricTestRunner.class)
public class UpdateWorkerTest {
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SeedWorkersTest.seed(app);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        for (String id : new String[]{"update-test-37", "update-test-38"}) {
            FirebaseFirestore.getInstance().collection("Items").document(id).delete();
        }
        ShadowLooper.idleMainLooper();
    }

    private static void putItem(int id, String catId) {
        Map<String, Object> item = new HashMap<>();
        item.put("ID", id);
        item.put("CAT_ID", catId);
        item.put("TITLE", "Item " + id);
        item.put("URL", "https://images.example/" + id + ".jpg");
        FirebaseFirestore.getInstance().collection("Items").document("update-test-" + id).set(item);
    }

    /** Runs the worker's job as WorkManager would, then its sign-in and fetch listeners. */
    private void runWorker() {
        new UpdateWorker(app, SeedWorkersTest.params()).doWork();
        // A listener can post the next step, so one idle is not enough; ten passes let the chain
        // finish.
        for (int i = 0; i < 10; i++) ShadowLooper.idleMainLooper();
    }

    @Test
    public void workerStoresNewerItemsAsNewAndNotifiesTheirCount() {
        putItem(37, "2");
        putItem(38, "2");
        ShadowLooper.idleMainLooper();
        runWorker();

        Cursor c = new AppDatabaseHelper(app).getReadableDatabase()
                .rawQuery("SELECT ID FROM LINKS WHERE IS_NEW = 1 ORDER BY ID", null);
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals(37, c.getInt(0));
        c.close();
        // last_update_time is set here, but it stays 0 when the fetch finds nothing, as the last
        // test shows.
        assertTrue(Prefs.getLong("last_update_time") > 0);

        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("2 new images were added", n.extras.getString(Notification.EXTRA_TEXT));
        // The helper from the messaging test builds the intent that a tap on the New images
        // notification sends; that intent must carry ACTION_SHOW_NEW.
        Intent tap = AppFirebaseMessagingServiceTest.tapIntent(app, "New images");
        assertEquals("ACTION_SHOW_NEW", tap.getAction());
    }

    @Test
    public void newImagesNotifyWithTheChosenSoundOnlyWhileTheSwitchIsOn() {
        // Never set, the switch is on.
        Uri sound = Uri.parse("content://media/internal/audio/media/7");
        Prefs.putString("notifications_new_message_ringtone", sound.toString());
        putItem(37, "2");
        ShadowLooper.idleMainLooper();
        runWorker();
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        // The chosen ringtone becomes the sound of the channel the notification was posted on.
        assertEquals(sound, notifications.getNotificationChannel(n.getChannelId()).getSound());

        // Clearing the first notification lets the check below see only what the second run posts.
        notifications.cancelAll();
        Prefs.putBoolean("notifications_new_message", false);
        putItem(38, "2");
        ShadowLooper.idleMainLooper();
        runWorker();
        // Off, the new image is still stored but not told of.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // Item 38 is stored even though no notification was shown.
        assertEquals(38, ImageDatabase.getMaxLinkId(app));
    }

    @Test
    public void fetchThatFindsNothingPostsNoNotification() {
        runWorker();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals(0, Prefs.getLong("last_update_time"));
    }
}
