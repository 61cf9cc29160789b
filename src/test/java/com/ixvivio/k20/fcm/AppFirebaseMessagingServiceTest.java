/*
 * Feeds messages and tokens to the push messaging service and checks what each topic does.
 * receive() builds a RemoteMessage from a sender and key/value pairs and then idles the main
 * looper. tapIntent reads back the intent of a posted notification, and scheduledUpdates lists the
 * queued update work. setUp creates the service and starts WorkManager, so scheduled work can be
 * queried.
 */
package com.ixvivio.k20.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.ixvivio.k20.AppStartupServiceTest;
import com.ixvivio.k20.wrk.SeedWorkersTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.database.AppDatabaseHelper;
import app.support.Prefs;

@RunWith(RobolectricTestRunner.class)
public class AppFirebaseMessagingServiceTest {
    private Application app;
    private AppFirebaseMessagingService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(AppFirebaseMessagingService.class).create().get();
        AppStartupServiceTest.startWorkManager(app);
    }

    /** Hands a message to the service as the messaging host does, then runs what it posted. */
    private void receive(String from, String... data) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        // Reads the arguments as alternating keys and values, so an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < data.length; i += 2) bundle.putString(data[i], data[i + 1]);
        service.onMessageReceived(new RemoteMessage(bundle));
        ShadowLooper.idleMainLooper();
    }

    /** The intent that tapping the only notification posted with this title opens. */
    public static Intent tapIntent(Context context, String title) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Matches the first notification whose title extra equals the title, and returns the
        // intent saved in its content PendingIntent; an AssertionError means none matched.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                return shadowOf(n.contentIntent).getSavedIntent();
            }
        }
        throw new AssertionError("no notification titled " + title);
    }

    private List<WorkInfo> scheduledUpdates() throws Exception {
        List<WorkInfo> scheduled = new ArrayList<>();
        // get() blocks until WorkManager answers; only ENQUEUED work counts, so work that is
        // running or finished is left out.
        for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosByTag("update_worker").get()) {
            if (info.getState() == WorkInfo.State.ENQUEUED) scheduled.add(info);
        }
        return scheduled;
    }

    @Test
    public void updateMessageSchedulesTheUpdateWorker() throws Exception {
        receive("/topics/fcm_update_photos");
        assertEquals(1, scheduledUpdates().size());
    }

    @Test
    public void updateMessageBelowTheCounterSchedulesNothing() throws Exception {
        // Setting the update counter to 0 makes the same update message schedule nothing.
        Prefs.putInt("update_counter", 0);
        receive("/topics/fcm_update_photos");
        assertTrue(scheduledUpdates().isEmpty());
    }

    @Test
    public void messageTopicPostsNotificationThatOpensTheMessageDialog() {
        receive("/topics/fcm_message_com.ixvivio.k20", "title", "Hello", "msg", "New stickers soon");
        Intent tap = tapIntent(app, "Hello");
        assertEquals("ACTION_VIEW_MESSAGE", tap.getAction());
        assertEquals("com.ixvivio.k20.StartupActivity", tap.getComponent().getClassName());
        assertEquals("New stickers soon", tap.getStringExtra(Intent.EXTRA_TEXT));
        // The notification id is the hash code of the action string.
        assertEquals("ACTION_VIEW_MESSAGE".hashCode(), tap.getIntExtra("not_id", -1));
    }

    @Test
    public void deleteTopicDeletesTheLink() {
        SeedWorkersTest.seed(app);
        receive("/topics/fcm_delete_com.ixvivio.k20", "id", "5");
        // Seeding creates links 4, 5 and 6; deleting 5 leaves two rows, and the loop checks that
        // neither of them is 5.
        Cursor c = new AppDatabaseHelper(app).getReadableDatabase().rawQuery("SELECT ID FROM LINKS WHERE ID IN (4, 5, 6)", null);
        assertEquals(2, c.getCount());
        while (c.moveToNext()) assertTrue(c.getInt(0) != 5);
        c.close();
    }

    @Test
    public void openPhotosTopicAndNotificationPayloadPostTheirActionNotification() {
        receive("/topics/fcm_open_photos", "title", "Cats", "msg", "See them", "action", "ACTION_SHOW_CATEGORY", "cat_id", "3");
        Intent tap = tapIntent(app, "Cats");
        assertEquals("ACTION_SHOW_CATEGORY", tap.getAction());
        assertEquals("3", tap.getStringExtra("cat_id"));
        assertEquals("Cats", tap.getStringExtra(Intent.EXTRA_TITLE));

        // A message from a sender rather than a topic carries its title and body under the
        // gcm.notification keys. Its body becomes the intent's EXTRA_TEXT, while its action and
        // cat_id are passed through.
        receive("YOUR_SENDER_ID", "gcm.notification.title", "Extra", "gcm.notification.body", "More",
                "action", "ACTION_SHOW_EXTRA_CATEGORY", "cat_id", "7");
        tap = tapIntent(app, "Extra");
        assertEquals("ACTION_SHOW_EXTRA_CATEGORY", tap.getAction());
        assertEquals("7", tap.getStringExtra("cat_id"));
        assertEquals("More", tap.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void newTokenIsStoredAndTheTopicsAreSubscribed() throws Exception {
        // Subscribes to the legacy topic first, so the test can check that the new token
        // unsubscribes it.
        FirebaseMessaging.getInstance().subscribeToTopic("fcm_open_com.ixvivio.k20");
        service.onNewToken("token-1");
        assertEquals("token-1", Prefs.getString("GCM_TOKEN", null));

        List<String> topics = Arrays.asList("fcm_open_photos", "fcm_update_photos", "fcm_message_com.ixvivio.k20",
                "fcm_delete_com.ixvivio.k20");
        // Subscriptions finish asynchronously, so this polls for up to 5 s until all four current
        // topics appear.
        long end = System.currentTimeMillis() + 5000;
        while (!FirebaseMessaging.subscribedTopics().containsAll(topics) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(FirebaseMessaging.subscribedTopics().containsAll(topics));
        // The legacy topic is left.
        assertFalse(FirebaseMessaging.subscribedTopics().contains("fcm_open_com.ixvivio.k20"));
    }
}
