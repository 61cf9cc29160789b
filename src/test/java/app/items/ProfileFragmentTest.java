/*
 * Robolectric tests of the profile screen that CommentsActivity hosts until a profile exists. Each
 * test builds a fresh CommentsActivity and idles the main looper so that activity.profileFragment
 * is attached. Each test then drives the screen by typing, clicking and answering started
 * activities, and reads the outcome back from ProfileStore, Prefs, the profiles collection in
 * ImageDatabase, the latest toast and the user row at position 0 of the comment list.
 * GalleryProvider answers the image picker with one row whose size the test sets, which lets
 * pickImage steer the size check. Results are read only after ShadowLooper.idleMainLooper, because
 * writes, reads and view updates run as posted work.
 */
package app.items;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.ixvivio.k20.CommentsActivity;
import com.ixvivio.k20.CommentsActivityTest;
import com.ixvivio.k20.R;
import com.ixvivio.k20.data.CommentModel;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;

import app.database.ImageDatabase;
import app.feed.ui.UserViewHolder;
import app.support.Prefs;
import app.support.ProfileStore;

/** ProfileFragment as CommentsActivity hosts it when there is no profile yet. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    /**
     * Must match the authority in the URI that pickImage builds, so the content resolver routes
     * that URI's queries to GalleryProvider.
     */
    private static final String AUTHORITY = "com.ixvivio.k20.test.gallery";
    private Application app;
    private ActivityController<CommentsActivity> controller;
    private CommentsActivity activity;
    private ProfileFragment fragment;

    /** The gallery the picker returns from: one image whose size the test sets. */
    public static class GalleryProvider extends ContentProvider {
        /**
         * Static so that pickImage can set it without holding the provider instance; every query
         * reports it in the SIZE column.
         */
        static long size;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI, projection, selection and order are all ignored: every query returns the
            // same single row of display name and size.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{"me.jpg", size});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registered before the activity is built, so the provider exists before any pick can
        // query it.
        Robolectric.setupContentProvider(GalleryProvider.class, AUTHORITY);
        // A new random image id on each run gives every test an id that no earlier run has used.
        Intent intent = new Intent(app, CommentsActivity.class).putExtra("image_id", "img-" + UUID.randomUUID());
        controller = Robolectric.buildActivity(CommentsActivity.class, intent).setup();
        activity = controller.get();
        // Lets posted work, including the fragment's attach, finish before the fragment is read.
        ShadowLooper.idleMainLooper();
        fragment = activity.profileFragment;
    }

    @After
    public void tearDown() {
        // Runs the rest of the lifecycle so the activity does not outlive the test.
        controller.pause().stop().destroy();
    }

    /**
     * The toast carries a custom view, so its text is read from the item_title TextView inside
     * that view rather than from the toast's own message.
     */
    private static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.item_title)).getText().toString();
    }

    /** Taps the avatar and answers the gallery pick with an image of the given size. */
    private Uri pickImage(View avatar, long size) {
        // Granting storage permissions first means the avatar tap goes straight to the picker
        // instead of a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        GalleryProvider.size = size;
        Uri image = Uri.parse("content://" + AUTHORITY + "/images/1");
        avatar.performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Answers the picker with the provider's URI; the fragment then reads the size that
        // GalleryProvider reports for it.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        ShadowLooper.idleMainLooper();
        return image;
    }

    @Test
    public void creatingAProfileStoresItsId() {
        assertTrue(fragment.isAdded());
        // With no profile yet, the comment box stays disabled.
        assertFalse(activity.commentInput.isEnabled());

        fragment.nameInput.setText("Sami");
        // Any non-empty name enables submit.
        assertTrue(fragment.submitButton.isEnabled());
        fragment.submitButton.performClick();
        ShadowLooper.idleMainLooper();

        String id = ProfileStore.getProfileId();
        assertFalse(id.isEmpty());
        // The new profile's document is keyed by the id that ProfileStore now holds.
        Task<DocumentSnapshot> read = ImageDatabase.getProfilesRoot().document(id).get();
        ShadowLooper.idleMainLooper();
        Map<String, Object> doc = read.getResult().getData();
        assertEquals("Sami", doc.get("USER_NAME"));
        assertEquals(id, doc.get("USER_ID"));
        // The profile screen closes and the box opens for the new profile.
        assertNull(activity.profileFragment);
        assertFalse(fragment.isAdded());
        assertEquals(id, ProfileStore.getProfileId());
        assertTrue(activity.commentInput.isEnabled());
    }

    @Test
    public void anEmptyNameFromTheRowIsRefusedAndTheNameStays() {
        fragment.nameInput.setText("Sami");
        fragment.submitButton.performClick();
        ShadowLooper.idleMainLooper();

        // An empty name typed in the user row is refused with the register toast, and the name
        // stays unchanged in the document, in Prefs and in the row itself.
        rename("");
        assertEquals(app.getString(R.string.register), lastToast());
        assertEquals("Sami", profile().get("USER_NAME"));
        assertEquals("Sami", Prefs.getString("profile_name", ""));
        assertEquals("Sami", ((UserViewHolder) CommentsActivityTest.holder(activity, 0)).nameText.getText().toString());
    }

    /**
     * Reads the current profile's document and idles the looper so that the task has a result
     * before getResult.
     */
    private Map<String, Object> profile() {
        Task<DocumentSnapshot> read = ImageDatabase.getProfilesRoot().document(ProfileStore.getProfileId()).get();
        ShadowLooper.idleMainLooper();
        return read.getResult().getData();
    }

    /** Types a name in the user's row at the top of the comment list and confirms it. */
    private void rename(String name) {
        // Position 0 of the comment list is the user's own row.
        UserViewHolder row = (UserViewHolder) CommentsActivityTest.holder(activity, 0);
        row.nameText.setText(name);
        row.okButton.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theUserRowChangesTheNameAndTheAvatar() throws Exception {
        fragment.nameInput.setText("Sami");
        fragment.submitButton.performClick();
        ShadowLooper.idleMainLooper();

        rename("Sami K");
        assertEquals("Sami K", profile().get("USER_NAME"));
        // The rename's time is sent, and within two days of it the name stays.
        long sinceRename = System.currentTimeMillis() - ((Timestamp) profile().get("LAST_UPDATE")).toDate().getTime();
        assertTrue(sinceRename < 60_000);
        // A second rename straight after the first is refused, so the name stays "Sami K".
        rename("Other");
        assertEquals("Sami K", profile().get("USER_NAME"));
        assertEquals("Sami K", ((UserViewHolder) CommentsActivityTest.holder(activity, 0)).nameText.getText().toString());

        byte[] bytes = "jpeg bytes".getBytes();
        // A known uid makes the logo file's "u-1_" prefix checkable.
        Prefs.putString("uid", "u-1");
        // Reading the picked URI now yields these ten bytes, which the uploaded file must equal.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(
                Uri.parse("content://" + AUTHORITY + "/images/1"), () -> new ByteArrayInputStream(bytes));
        // 100 KiB passes the size check, unlike the 500 KiB image in the last test.
        pickImage(((UserViewHolder) CommentsActivityTest.holder(activity, 0)).logo, 100 * 1024);

        // The cropper hands back the picked image; its result returns to the fragment.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // Runs the real cropper on the fragment's intent, then forwards its own result code and
        // intent to the activity.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // The stand-in uploads on its own thread; wait (at most 5 s) for the stored logo.
        String before = ProfileStore.getLogo();
        // Polls every 20 ms and idles the looper between checks; after 5 s the loop gives up and
        // the assertions below fail.
        long end = System.currentTimeMillis() + 5000;
        while (ProfileStore.getLogo().equals(before) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        Uri logo = Uri.parse(ProfileStore.getLogo());
        // The stored name carries the user's id, so another user's upload can't overwrite it.
        assertTrue(logo.getLastPathSegment().startsWith("u-1_") && logo.getPath().endsWith(".jpg"));
        // The stored file holds exactly the bytes the input stream supplier returned.
        assertArrayEquals(bytes, Files.readAllBytes(new File(logo.getPath()).toPath()));
        assertEquals(app.getString(R.string.upload_image_succeed), lastToast());
        assertEquals(logo.toString(), profile().get("USER_LOGO"));

        // A new comment carries the new name and avatar.
        activity.commentInput.setText("hello");
        CommentsActivity.submitComment(activity);
        ShadowLooper.idleMainLooper();
        // The comment just sent is the last item in the list.
        CommentModel sent = (CommentModel) activity.itemsFragment.items.get(activity.itemsFragment.items.size() - 1);
        assertEquals("Sami K", sent.user_name);
        assertEquals(logo.toString(), sent.user_logo);
    }

    @Test
    public void anImageOverTheSizeLimitIsRefused() {
        // 500 KiB is refused before any cropper starts.
        pickImage(fragment.logoView, 500 * 1024);

        assertEquals(app.getString(R.string.image_is_big), lastToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
