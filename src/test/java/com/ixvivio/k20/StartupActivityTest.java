/*
 * Drives the launcher screen through Robolectric to check its tabs, drawer, launch actions,
 * dialogs, back handling and the manual update. Each test boots the app with
 * AppStartupServiceTest.boot and then opens the screen with start(), which builds the activity and
 * advances the paused main looper. The helpers tap menus, draw frames, click dialog buttons and
 * pop started intents, so each step's effects can be asserted in order. Advancing the looper clock
 * is what lets posted work and animations finish. The update test talks to the network and the
 * Items collection, and tearDown deletes the two documents that test writes.
 */
package com.ixvivio.k20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.ixvivio.k20.data.ImageModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.database.AppDatabaseHelper;
import app.database.ImageDatabase;
import app.items.ItemsFragment;
import app.support.Constants;
import app.support.Prefs;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {
    /**
     * Holds the last screen built by start(); the lifecycle tests drive it through pause, stop and
     * destroy.
     */
    private Application app;
    private ActivityController<StartupActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppStartupServiceTest.boot(app);
    }

    /**
     * Deletes documents 37 and 38, which only the update test writes, so later tests don't find
     * them; idling with no delay runs whatever the deletes posted to the main looper.
     */
    @After
    public void tearDown() {
        for (String id : new String[]{"37", "38"}) FirebaseFirestore.getInstance().collection("Items").document(id).delete();
        idle(Duration.ZERO);
    }

    /**
     * Advances the paused main looper's clock by the duration and runs every task due by then;
     * Duration.ZERO runs only the tasks that are already due.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Opens the main screen as the splash or a notification does, and lets its first tab selection run. */
    private StartupActivity start(Intent intent) {
        // setup() takes the activity through create, start, postCreate and resume and makes it
        // visible; the 100 ms idle afterwards lets delayed posts run.
        controller = Robolectric.buildActivity(StartupActivity.class, intent).setup();
        idle(Duration.ofMillis(100));
        return controller.get();
    }

    private StartupActivity start() {
        return start(new Intent(app, StartupActivity.class));
    }

    private static Intent action(String action) {
        // Setting the class name makes the action intent explicit, so buildActivity starts
        // StartupActivity with exactly this action and its extras.
        return new Intent(action).setClassName(RuntimeEnvironment.getApplication(), StartupActivity.class.getName());
    }

    /** A drawer menu tap, through the navigation view's own listener. */
    private static void tapMenu(StartupActivity activity, int id) {
        // Flag 0 asks for no special menu behaviour; the idle then runs anything the listener
        // posted.
        activity.navigationView.getMenu().performIdentifierAction(id, 0);
        idle(Duration.ZERO);
    }

    /** Runs the drawer's slide, which moves on at each drawing of the screen; Robolectric draws nothing by itself. */
    private static void slide(StartupActivity activity) {
        // The bitmap is at least 1 by 1 because Bitmap.createBitmap rejects a zero width or
        // height, and the decor view may not have been measured yet.
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888));
        // Forty frames of 16 ms each advance the clock by 640 ms, which is enough for a full
        // drawer slide.
        for (int i = 0; i < 40; i++) {
            idle(Duration.ofMillis(16));
            screen.draw(canvas);
        }
    }

    /**
     * getButton returns null for a button the dialog doesn't have, so this throws when which is
     * absent.
     */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle(Duration.ZERO);
    }

    /**
     * Removes and returns the oldest activity start that has not yet been read, or null when there
     * is none; the contact test relies on that null.
     */
    private static Intent nextStarted(StartupActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The intent inside a chooser. */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Runs pending commits first so a fragment added asynchronously is found; returns null when
     * nothing is in main_content.
     */
    private static Fragment shownList(StartupActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /**
     * Searches depth first in child order and returns the first EditText it finds, or null when
     * the tree has none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void opensOnHomeTabWithAnimatedTabsAndDrawerThatKeepsTheTitle() {
        StartupActivity activity = start();
        TabLayout tabs = activity.tabLayout;
        assertEquals(5, tabs.getTabCount());
        // Position 4 is the home tab, so the screen opens at the last of the five tabs.
        assertEquals(4, tabs.getSelectedTabPosition());
        assertEquals(4, activity.viewPager.getCurrentItem());

        // The rotation runs from 0 to 360 and its listener sets the icon upright at the end, so a
        // tilted icon ends at 0 only when both happened.
        View icon = tabs.getTabAt(2).getCustomView().findViewById(R.id.tab_icon);
        icon.setRotation(45);
        tabs.getTabAt(2).select();
        idle(Duration.ofMillis(500));
        assertEquals(0f, icon.getRotation(), 0f);
        assertEquals(2, activity.viewPager.getCurrentItem());
        // Once another tab is selected, the home tab's underline is hidden.
        assertEquals(View.INVISIBLE, tabs.getTabAt(4).getCustomView().findViewById(R.id.tab_line).getVisibility());

        // The title arrives by local broadcast, not by a direct call, so this also checks that the
        // screen's receiver is registered.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("APP_TITLE_CHANGE").putExtra("TITLE", "Flowers"));
        idle(Duration.ZERO);
        assertEquals("Flowers", activity.toolbar.getTitle().toString());
        activity.drawerLayout.openDrawer(GravityCompat.START);
        slide(activity);
        // While the drawer is open the title is blank, and closing the drawer brings back the last
        // broadcast title.
        assertEquals("", activity.toolbar.getTitle().toString());
        activity.drawerLayout.closeDrawer(GravityCompat.START);
        slide(activity);
        assertEquals("Flowers", activity.toolbar.getTitle().toString());
    }

    @Test
    public void launchActionsDoWhatTheySay() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(app, "updates").setSmallIcon(R.drawable.ic_new).build();
        // Posts notification 7 first, so the test can see that opening the screen with not_id 7
        // cancels it.
        notifications.notify(7, notification);
        StartupActivity activity = start(action("ACTION_SHOW_NEW").putExtra("not_id", 7));
        idle(Duration.ofMillis(200));
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertNull(shadowOf(notifications).getNotification(7));

        // Each row pairs an action with the list type it should produce: a category shows list
        // type 4 and an extra category shows list type 10. Both are pushed onto the back stack
        // with the EXTRA_TITLE as the toolbar title.
        for (String[] c : new String[][]{{"ACTION_SHOW_CATEGORY", "4"}, {"ACTION_SHOW_EXTRA_CATEGORY", "10"}}) {
            activity = start(action(c[0]).putExtra("cat_id", "2").putExtra(Intent.EXTRA_TITLE, "Flowers"));
            Fragment list = shownList(activity);
            assertTrue(list instanceof ItemsFragment);
            assertEquals(Integer.parseInt(c[1]), list.getArguments().getInt(Constants.PrefKeys.listType));
            assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
            assertEquals("Flowers", activity.toolbar.getTitle().toString());
        }

        // Each start() builds a new screen without destroying the one before, so the dialog is
        // looked up as the latest one shown.
        start(action("ACTION_VIEW_MESSAGE").putExtra(Intent.EXTRA_TITLE, "Hello").putExtra(Intent.EXTRA_TEXT, "New pictures tonight"));
        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        assertEquals("New pictures tonight", ((TextView) message.findViewById(android.R.id.message)).getText().toString());
        click(message, DialogInterface.BUTTON_POSITIVE);
        assertFalse(message.isShowing());

        activity = start(action("ACTION_SHOW_SETTINGS"));
        Intent settings = nextStarted(activity);
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(1, settings.getIntExtra("stype", 0));

        // Asking for image content makes the screen request storage permissions with request code
        // 1, write permission first and read permission second.
        activity = start(action(Intent.ACTION_GET_CONTENT).setType("image/*"));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[1]);
    }

    @Test
    public void drawerHeaderButtonsOpenStoreFacebookAndShare() {
        StartupActivity activity = start();
        View header = activity.navigationView.getHeaderView(0);

        // Each click queues one started intent, and nextStarted takes them in order, so each
        // assertion matches the button clicked just before it.
        header.findViewById(R.id.play_btn).performClick();
        assertEquals("market://details?id=com.ixvivio.k20", nextStarted(activity).getData().toString());

        header.findViewById(R.id.facebook_btn3).performClick();
        assertEquals("https://www.facebook.com/examplepage/", nextStarted(activity).getData().toString());

        header.findViewById(R.id.friends_btn).performClick();
        Intent share = chosen(nextStarted(activity));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text ends with the store web link for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.ixvivio.k20"));
    }

    @Test
    public void contactUsSendsTheTypedTextByMail() {
        StartupActivity activity = start();
        tapMenu(activity, R.id.contact_us_action);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        // Nothing is sent without text.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertNull(nextStarted(activity));

        // Opens the menu again because the first dialog has closed; the text box is found by
        // walking the new dialog's view tree.
        tapMenu(activity, R.id.contact_us_action);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText("The sky pictures are lovely");
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent mail = chosen(nextStarted(activity));
        // The mail is wrapped in a chooser, and its first recipient and its body, which contains
        // the typed text, are checked.
        assertEquals("message/rfc822", mail.getType());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("The sky pictures are lovely"));
    }

    @Test
    public void settingsMenuOpensSettings() {
        StartupActivity activity = start();
        tapMenu(activity, R.id.navigation_settings);
        Intent settings = nextStarted(activity);
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(1, settings.getIntExtra("stype", 0));
    }

    @Test
    public void favouritesAndHistoryToastWhenEmptyElsePushTheirList() {
        StartupActivity activity = start();
        tapMenu(activity, R.id.show_fav_item);
        assertEquals(activity.getString(R.string.no_data_found), ShadowToast.getTextOfLatestToast());
        tapMenu(activity, R.id.show_hist_item);
        assertEquals(activity.getString(R.string.no_hist_data_found), ShadowToast.getTextOfLatestToast());
        assertNull(shownList(activity));

        // Marks link 3 as a favourite directly in the database, so the favourites menu then has
        // one item to show.
        new AppDatabaseHelper(app).getWritableDatabase().execSQL("UPDATE LINKS SET IS_FAV = 1 WHERE ID = 3");
        tapMenu(activity, R.id.show_fav_item);
        // The favourites list is list type 7 and is pushed as back stack entry 1; the history list
        // is type 14 and makes it 2.
        assertEquals(7, shownList(activity).getArguments().getInt(Constants.PrefKeys.listType));
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // A history record needs only an id here; id 5 is one of the links created when the app
        // boots.
        ImageModel used = new ImageModel();
        used.id = "5";
        ImageDatabase.insertHistory(used);
        tapMenu(activity, R.id.show_hist_item);
        assertEquals(14, shownList(activity).getArguments().getInt(Constants.PrefKeys.listType));
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(activity.getString(R.string.hist_title), activity.toolbar.getTitle().toString());
    }

    /** How many times the screen's receiver is registered; other tests' screens stay registered too, so toasts can't be counted. */
    private static int registrations(StartupActivity activity) {
        // Reads the manager's private receiver map through reflection; the list size for this
        // screen's receiver is how many times that receiver is registered.
        Map<BroadcastReceiver, List<?>> receivers = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(activity), "mReceivers");
        return receivers.containsKey(activity.updateReceiver) ? receivers.get(activity.updateReceiver).size() : 0;
    }

    @Test
    public void aRestartedScreenHearsUpdateResultsOnceAndNoneOnceDestroyed() {
        StartupActivity activity = start();
        // A full stop and restart must leave one registration rather than two, and destroy must
        // remove it.
        controller.pause().stop().start().resume();
        assertEquals(1, registrations(activity));
        controller.pause().stop().destroy();
        assertEquals(0, registrations(activity));
    }

    @Test
    public void updateNowIsRefusedUnderThreeHours() {
        // Two hours ago is 7,200,000 ms back, which is under the three-hour limit, so the update
        // is refused before any progress dialog is created.
        Prefs.putLong("last_update_time", System.currentTimeMillis() - 2 * 3600000L);
        StartupActivity activity = start();
        tapMenu(activity, R.id.action_update);
        assertEquals(activity.getString(R.string.no_new_images), ShadowToast.getTextOfLatestToast());
        assertNull(activity.progressDialog);
    }

    @Test
    public void updateNowFetchesNewerItemsAndShowsThemOnTheNewTab() throws Exception {
        // The update waits for a working connection, which Robolectric's network lacks by default.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A network only counts as working when it has both the internet and the validated
        // capabilities.
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        AppStartupServiceTest.startWorkManager(app);
        // Two items are written, 37 in category 1 and 38 in category 2; they share a title and a
        // local asset URL, and only ID and CAT_ID change between them.
        Map<String, Object> item = new HashMap<>();
        item.put("ID", 37L);
        item.put("TITLE", "Nature");
        item.put("URL", "file:///android_asset/images/c1.png");
        item.put("CAT_ID", "1");
        FirebaseFirestore.getInstance().collection("Items").document("37").set(item);
        item.put("ID", 38L);
        item.put("CAT_ID", "2");
        FirebaseFirestore.getInstance().collection("Items").document("38").set(item);
        StartupActivity activity = start();

        tapMenu(activity, R.id.action_update);
        assertTrue(activity.progressDialog.isShowing());

        // The bootstrap's full-screen ad is ready, so it is shown first and the count waits for
        // the user to come back from it.
        AppStartupServiceTest.idleUntil(() -> !activity.progressDialog.isShowing());
        // Link 38 is now the highest stored id, and the update time is reset, so fewer than three
        // hours have passed since it.
        assertEquals(38, ImageDatabase.getMaxLinkId(app));
        assertTrue(Prefs.hoursSinceLastUpdate() < 3);
        // Pausing and resuming acts out the return from the ad, and only then is the count of 2
        // shown and the pager moved to tab 2.
        controller.pause().resume();
        assertEquals(String.format(activity.getString(R.string.new_images_added), 2), ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.viewPager.getCurrentItem());
    }

    @Test
    public void backClosesDrawerThenPopsThenGoesHomeThenAsksBeforeExit() {
        // Builds a full back stack: one pushed category list, the pager on tab 2 and the drawer
        // open, so that each back press peels off one layer.
        StartupActivity activity = start(action("ACTION_SHOW_CATEGORY").putExtra("cat_id", "2").putExtra(Intent.EXTRA_TITLE, "Flowers"));
        shownList(activity);
        activity.viewPager.setCurrentItem(2);
        activity.drawerLayout.openDrawer(GravityCompat.START);
        slide(activity);

        // The first press only closes the drawer and leaves the pushed list in place.
        activity.onBackPressed();
        slide(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        // The second press pops the list and leaves the pager where it was; the third press
        // returns the pager to home tab 4.
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(2, activity.viewPager.getCurrentItem());
        activity.onBackPressed();
        assertEquals(4, activity.viewPager.getCurrentItem());

        // On the home tab with nothing left to close, back asks before exiting; the negative
        // button dismisses the dialog and keeps the screen running.
        activity.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        click(exit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The tilt shows the neutral button's animation: after 700 ms it is back upright, and the
        // button then opens a share chooser.
        Button support = exit.getButton(DialogInterface.BUTTON_NEUTRAL);
        support.setRotation(45);
        idle(Duration.ofMillis(700));
        assertEquals(0f, support.getRotation(), 0f);
        click(exit, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Intent.ACTION_SEND, chosen(nextStarted(activity)).getAction());

        // Only the positive button of the exit dialog finishes the activity.
        activity.onBackPressed();
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
