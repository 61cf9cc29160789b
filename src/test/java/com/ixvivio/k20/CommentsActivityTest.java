/*
 * Robolectric tests that run CommentsActivity against the process-wide Firestore instance and
 * check both what it shows and what it stores. Each test stores a profile, and sometimes comment
 * documents, under a fresh image id. It then opens the activity with that id and acts on its
 * views. The checks read the activity's itemsFragment list, the laid-out rows and the documents.
 * The helpers idle the main looper after each step, so Firestore listeners and task callbacks have
 * run before any assert. setUp sets the "comment_help" preference to true for every test, and
 * tearDown winds the opened activity down.
 */
package com.ixvivio.k20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.ixvivio.k20.data.CommentHelpModel;
import com.ixvivio.k20.data.CommentModel;
import com.ixvivio.k20.data.RecyclerItem;
import com.ixvivio.k20.data.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.ads.InterstitialAdManager;
import app.database.ImageDatabase;
import app.feed.ui.CommentViewHolder;
import app.support.Prefs;
import app.support.ProfileStore;

@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {
    private Application app;
    /** Distinct per test: the Firestore stand-in is shared by the whole process. */
    private String imageId;
    /**
     * Random per test, like imageId, so no test finds another test's profile document.
     */
    private String profileId;
    /**
     * Set only by open(); it stays null when a test never opens the activity, and tearDown checks
     * for that.
     */
    private ActivityController<CommentsActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        imageId = "img-" + UUID.randomUUID();
        profileId = "prof-" + UUID.randomUUID();
        // The first test sets this back to false before opening, and it then finds a help row in
        // the list.
        Prefs.putBoolean("comment_help", true);
    }

    /** Its receiver and listeners would otherwise outlive the test. */
    @After
    public void tearDown() {
        // Runs the lifecycle in its normal order: pause, then stop, then destroy.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** A stored profile: its document and its id in the preferences. */
    public static void createProfile(String id, String name, boolean allowComment) {
        // Uses upper-case field names, unlike the comment documents. ALLOW_COMMENT decides whether
        // the comment box is enabled, as the first test checks.
        Map<String, Object> doc = new HashMap<>();
        doc.put("USER_NAME", name);
        doc.put("USER_LOGO", "https://files.example/profiles/" + id + ".png");
        doc.put("USER_ID", id);
        doc.put("FONT", "font2.otf");
        doc.put("COLOR", "#123456");
        doc.put("ALLOW_COMMENT", allowComment);
        doc.put("LAST_UPDATE", new Timestamp(new java.util.Date(1_500_000_000_000L)));
        ImageDatabase.getProfilesRoot().document(id).set(doc);
        // Makes this profile the current user: a comment whose user_id equals this id is loaded
        // with isMine true.
        Prefs.putString("profile_id", id);
    }

    /**
     * Stores no image_id, so a loaded comment's image_id must come from the activity. For example,
     * seconds 1_600_000_100 become a Date of 1_600_000_100_000 ms.
     */
    private void addComment(String id, String text, String userId, long seconds) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("item_text", text);
        doc.put("user_id", userId);
        doc.put("user_name", "user " + userId);
        doc.put("user_logo", "https://files.example/profiles/u.png");
        doc.put("likes", 0L);
        doc.put("create_date", new Timestamp(new java.util.Date(seconds * 1000)));
        doc.put("color", "#FF0000");
        doc.put("font", "font2.otf");
        CommentsActivity.getComments(imageId).document(id).set(doc);
    }

    /**
     * setup() runs create, start and resume; idling afterwards delivers the first snapshot
     * listener callbacks, so the list is filled on return.
     */
    private CommentsActivity open() {
        Intent intent = new Intent(app, CommentsActivity.class).putExtra("image_id", imageId);
        controller = Robolectric.buildActivity(CommentsActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /**
     * Idles first so a pending task can complete; Task.getResult throws if the task has not
     * finished.
     */
    private static <T> T await(Task<T> task) {
        ShadowLooper.idleMainLooper();
        return task.getResult();
    }

    /**
     * Drops the UserModel and CommentHelpModel rows and keeps the comments in display order.
     */
    private static List<CommentModel> comments(CommentsActivity activity) {
        List<CommentModel> out = new java.util.ArrayList<>();
        for (RecyclerItem item : activity.itemsFragment.items) {
            if (item instanceof CommentModel) out.add((CommentModel) item);
        }
        return out;
    }

    /** Lays the list out and returns the row shown at the position. */
    public static RecyclerView.ViewHolder holder(CommentsActivity activity, int position) {
        // Without an exact measure and layout, the RecyclerView has bound no holders and
        // findViewHolderForAdapterPosition returns null. A position outside the laid-out 1080x1920
        // area also gives null.
        RecyclerView list = activity.itemsFragment.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * The cast only holds for positions that show a comment.
     */
    private static CommentViewHolder row(CommentsActivity activity, int position) {
        return (CommentViewHolder) holder(activity, position);
    }

    /** Answers the confirmation dialog the list shows with its positive button. */
    private static void confirm() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work queued by the click, such as the Firestore write and the list update, run
        // before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void commentsShowNewestFirstWithOwnMarkedAndTheBoxFollowsAllowComment() {
        Prefs.putBoolean("comment_help", false);
        createProfile(profileId, "Me", true);
        addComment("c-old", "mine, older", profileId, 1_600_000_000L);
        addComment("c-new", "theirs, newer", "someone-else", 1_600_000_100L);

        CommentsActivity activity = open();

        // Four rows: the user row, the help row, then the comments newest first. c-new
        // (1_600_000_100 s) comes before c-old (1_600_000_000 s).
        List<RecyclerItem> items = activity.itemsFragment.items;
        // The user's own row heads the list.
        assertEquals(4, items.size());
        assertTrue(items.get(0) instanceof UserModel);
        assertTrue(items.get(1) instanceof CommentHelpModel);
        CommentModel first = (CommentModel) items.get(2);
        CommentModel second = (CommentModel) items.get(3);
        assertEquals("theirs, newer", first.item_text);
        // isMine follows user_id: false for "someone-else", true for profileId.
        assertFalse(first.isMine);
        assertEquals("mine, older", second.item_text);
        assertTrue(second.isMine);
        // The document holds no image_id, so this value comes from the intent extra.
        assertEquals(imageId, second.image_id);
        // Adapter position 2 is the first comment because the user row and the help row take 0 and
        // 1.
        assertEquals("theirs, newer", row(activity, 2).commentText.getText().toString());
        // A loaded comment, and an empty one, parcel as another screen takes them.
        Parcel parcel = Parcel.obtain();
        // Two models go into one parcel back to back, so writing a default-constructed model must
        // not throw. Reading from position 0 gets only the first one back.
        first.writeToParcel(parcel, 0);
        new CommentModel().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // create_date comes back in milliseconds: 1_600_000_100 s times 1000.
        assertEquals(1_600_000_100_000L, CommentModel.CREATOR.createFromParcel(parcel).create_date);
        assertTrue(activity.commentInput.isEnabled());
        assertTrue(activity.sendButton.isEnabled());

        // A profile that may not comment keeps the box closed.
        ImageDatabase.getProfilesRoot().document(profileId).update("ALLOW_COMMENT", false);
        ShadowLooper.idleMainLooper();
        assertFalse(activity.commentInput.isEnabled());
        assertFalse(activity.sendButton.isEnabled());
    }

    @Test
    public void postingAddsACommentThatThenShows() {
        createProfile(profileId, "Me", true);
        CommentsActivity activity = open();

        // The surrounding spaces are trimmed away before the comment is stored or shown.
        activity.commentInput.setText("  first!  ");
        activity.sendButton.performClick();
        ShadowLooper.idleMainLooper();

        // The box is cleared after a send.
        assertEquals("", activity.commentInput.getText().toString());
        List<CommentModel> shown = comments(activity);
        assertEquals(1, shown.size());
        assertEquals("first!", shown.get(0).item_text);
        // Name and color come from the stored profile (USER_NAME and COLOR), not from the input.
        assertEquals("Me", shown.get(0).user_name);
        assertEquals("#123456", shown.get(0).color);
        assertTrue(shown.get(0).isMine);
        QuerySnapshot stored = await(CommentsActivity.getComments(imageId).get());
        assertEquals(1, stored.size());
        // The stored document carries the current profile's id as user_id.
        assertEquals(profileId, stored.getDocuments().get(0).getData().get("user_id"));
    }

    @Test
    public void aSendHeldBackForAnInterstitialGoesOutWhenTheScreenReturns() {
        createProfile(profileId, "Me", true);
        CommentsActivity activity = open();
        // A single shared manager, so the finally block restores its fields for later tests in
        // this process.
        InterstitialAdManager ads = InterstitialAdManager.instance;
        try {
            ads.init(app);
            ShadowLooper.idleMainLooper();
            // The send below is held back only while an interstitial is loaded.
            assertTrue(ads.interstitialAd.isLoaded());

            activity.commentInput.setText("after the ad");
            activity.sendButton.performClick();
            ShadowLooper.idleMainLooper();
            // Nothing is posted while the ad would be on screen.
            assertTrue(comments(activity).isEmpty());

            // Pausing and resuming stands for the return from the ad; the held-back comment is
            // posted then.
            controller.pause().resume();
            ShadowLooper.idleMainLooper();
            assertEquals("after the ad", comments(activity).get(0).item_text);
        } finally {
            ads.interstitialAd = null;
            ads.clickCount = 4;
        }
    }

    @Test
    public void reportRemovesTheRowAndWritesTheReport() {
        createProfile(profileId, "Me", true);
        addComment("c-bad", "rude words", "someone-else", 1_600_000_000L);
        CommentsActivity activity = open();

        // Position 1 is the comment: the user row takes 0, and no help row sits before it here,
        // unlike in the first test.
        row(activity, 1).reportButton.performClick();
        confirm();

        assertTrue(comments(activity).isEmpty());
        // A report is a new document in the top-level "Reports" collection, found by the reported
        // comment's id.
        QuerySnapshot reports = await(FirebaseFirestore.getInstance().collection("Reports")
                .whereEqualTo("item_id", "c-bad").get());
        assertEquals(1, reports.size());
        assertEquals(imageId, reports.getDocuments().get(0).getData().get("image_id"));
        // The comment itself stays.
        assertTrue(await(CommentsActivity.getComments(imageId).document("c-bad").get()).exists());
    }

    @Test
    public void deleteRemovesAnOwnComment() {
        createProfile(profileId, "Me", true);
        addComment("c-mine", "oops", profileId, 1_600_000_000L);
        CommentsActivity activity = open();

        // The delete button is used on a comment whose user_id is the current profile.
        row(activity, 1).deleteButton.performClick();
        confirm();

        assertTrue(comments(activity).isEmpty());
        DocumentSnapshot doc = await(CommentsActivity.getComments(imageId).document("c-mine").get());
        // Unlike a report, a delete removes the stored document as well as the row.
        assertFalse(doc.exists());
    }

    @Test
    public void choosingAFontChangesTheBoxAndTheSavedProfile() {
        createProfile(profileId, "Me", true);
        CommentsActivity activity = open();
        // Kept so the typeface object after the choice can be compared by identity.
        Typeface before = activity.commentInput.getTypeface();

        activity.findViewById(R.id.font_btn).performClick();
        ListView fonts = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The row view is built from the adapter, because the dialog list has not been laid out;
        // choosing index 1 stores "1_roman.ttf".
        fonts.performItemClick(fonts.getAdapter().getView(1, null, fonts), 1, 1);
        ShadowLooper.idleMainLooper();

        assertNotSame(before, activity.commentInput.getTypeface());
        Map<String, Object> saved = await(ImageDatabase.getProfilesRoot().document(profileId).get()).getData();
        assertEquals("1_roman.ttf", saved.get("FONT"));
        // The other profile fields survive, so the font change updates the document and does not
        // replace it.
        assertEquals("Me", saved.get("USER_NAME"));
        // The local profile copy gets the same font as the stored document.
        assertEquals("1_roman.ttf", ProfileStore.getFont());
    }
}
