/*
 * Robolectric tests of ItemsFragment, the image lists of StartupActivity. Each test seeds the
 * SQLite tables through SeedWorkersTest.seed and may add rows with sql() or Firestore documents
 * with doc(). It then starts the activity and opens a list by id and type code through
 * showListFragment or a menu; the type codes used are 3, 4, 5, 6, 7, 10, 11 and 14. Rows are read
 * from the fragment's items or from laid-out views found through row(). Because loads finish on
 * the main looper or on background threads, the helpers idle the paused looper for fixed times or
 * poll with waitFor, and tearDown deletes the Firestore documents collected in made.
 */
package app.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.ixvivio.k20.CommentsActivity;
import com.ixvivio.k20.R;
import com.ixvivio.k20.StartupActivity;
import com.ixvivio.k20.data.CatModel;
import com.ixvivio.k20.data.ExtraCatModel;
import com.ixvivio.k20.data.GifModel;
import com.ixvivio.k20.data.GifTitleModel;
import com.ixvivio.k20.data.ImageModel;
import com.ixvivio.k20.data.ImpressionTotalModel;
import com.ixvivio.k20.data.LoadMoreModel;
import com.ixvivio.k20.data.NativeAdsModel;
import com.ixvivio.k20.data.RecyclerItem;
import com.ixvivio.k20.data.SupportUsModel;
import com.ixvivio.k20.data.TitleModel;
import com.ixvivio.k20.wrk.SeedWorkersTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.ads.NativeAdManager;
import app.database.AppDatabaseHelper;
import app.database.ImageDatabase;
import app.database.ImpressionDecrementHandler;
import app.database.ImpressionSyncTask;
import app.support.Constants;
import app.support.Prefs;
import app.support.StickerCatalogue;
import app.support.Toaster;

/** The image lists of the main screen: where each list type's rows come from, paging, refresh and the row actions. */
@RunWith(RobolectricTestRunner.class)
public class ItemsFragmentTest {
    /**
     * Realtime Database path of the vote totals, read by votes() and written directly in the last
     * test.
     */
    private static final String VOTES = "all_impressions/com_ixvivio_k20/v12";
    private Application app;
    /**
     * Every Firestore document that doc() writes, kept so tearDown can delete them before the next
     * test's feeds are read.
     */
    private final List<DocumentReference> made = new ArrayList<>();

    /** The media scanner: answers a scan with the file's uri, as the system's media provider does. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Registered under the "media" authority in the save test; whatever the method, each call
         * answers with a Bundle whose EXTRA_STREAM is the file uri of the path passed as arg.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * The remaining provider methods answer nothing; only call is used.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test starts from the same seeded categories and links.
        SeedWorkersTest.seed(app);
        // As on a device, the public folders (Pictures, DCIM) lie inside external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps the folders it read in a static map, but each test has folders of its own.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        // The cache field is private, so it must be opened before it can be read.
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    @After
    public void tearDown() {
        // Deletes are asynchronous; idling lets them finish before the next test.
        for (DocumentReference doc : made) doc.delete();
        idle(10);
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper, giving background threads (Glide, transactions) time, until done holds (at most 5 s). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 500 rounds of a 10 ms sleep and a 10 ms idle: the sleep gives background
        // threads real time, and the idle runs the callbacks they post to the main thread.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        // Fails the test when the condition never held during those rounds.
        assertTrue(done.getAsBoolean());
    }

    private void sql(String statement, Object... args) {
        // A fresh helper per statement; args bind to the statement's ? placeholders in order.
        new AppDatabaseHelper(app).getWritableDatabase().execSQL(statement, args);
    }

    private DocumentReference doc(String collection, String id, Map<String, Object> fields) {
        DocumentReference ref = FirebaseFirestore.getInstance().collection(collection).document(id);
        // The write is asynchronous, so callers idle before reading it back.
        ref.set(fields);
        made.add(ref);
        return ref;
    }

    private static Map<String, Object> fields(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        // pairs alternate key and value; an odd count throws when pairs[i + 1] runs past the end.
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    private static long uses(DocumentReference ref) {
        Task<DocumentSnapshot> task = ref.get();
        // Idling lets the read complete before its result is taken.
        idle(10);
        // USES is read as a Long and unboxed, so the document must hold that field.
        return task.getResult().getLong("USES");
    }

    private static StartupActivity start(Intent intent) {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class, intent).setup().get();
        // The fragments' first loads land within these 300 ms.
        idle(300);
        return activity;
    }

    /** The list on top of the main screen's content. */
    private static ItemsFragment top(StartupActivity activity) {
        // Pending fragment transactions commit during the idle, so the tag lookup finds the newest
        // list.
        idle(300);
        return (ItemsFragment) activity.getSupportFragmentManager().findFragmentByTag(Prefs.itemsListTag());
    }

    private static ItemsFragment open(StartupActivity activity, String id, int type) {
        // "List" is only the title; the id and the type code choose the rows.
        activity.showListFragment(id, "List", type);
        return top(activity);
    }

    private static View row(ItemsFragment list, int position) {
        // Scrolling and idling lay the row out, since findViewHolderForAdapterPosition only finds
        // rows that are laid out.
        list.list.scrollToPosition(position);
        idle(100);
        return list.list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static <T> List<T> rows(ItemsFragment list, Class<T> type) {
        List<T> rows = new ArrayList<>();
        // items mixes row kinds (images, titles, ads, load-more), so each item is filtered by
        // class.
        for (RecyclerItem item : list.items) {
            if (type.isInstance(item)) rows.add(type.cast(item));
        }
        return rows;
    }

    private static List<String> ids(ItemsFragment list) {
        List<String> ids = new ArrayList<>();
        for (ImageModel image : rows(list, ImageModel.class)) ids.add(image.id);
        return ids;
    }

    private static List<String> catIds(ItemsFragment list) {
        List<String> ids = new ArrayList<>();
        for (ImageModel image : rows(list, ImageModel.class)) ids.add(image.cat_id);
        return ids;
    }

    private static int type(ItemsFragment list) {
        // The list's type code travels in the fragment arguments.
        return list.getArguments().getInt(Constants.PrefKeys.listType);
    }

    @Test
    public void localListsShowTheirRows() {
        // Set-up for the local lists: category 3 is followed, images 2 and 8 are favourites, image
        // 9 is in history, and one extra category, id 50, is added.
        ImageDatabase.setCatVisibility(Collections.singletonList("3"), Collections.emptyList());
        sql("UPDATE LINKS SET IS_FAV = 1 WHERE ID IN (2, 8)");
        sql("INSERT INTO HIST (LINK_ID) VALUES (9)");
        sql("INSERT INTO EXTRA_CAT (ID, TITLE, PS, LINK) VALUES (?, ?, ?, ?)", 50, "Quotes", "q", "file:///android_asset/images/c5.png");
        StartupActivity activity = start(new Intent());

        // Home tab: the unseen images of the followed category, which are then marked seen.
        ItemsFragment home = activity.homeFragment;
        // The followed category 3 has six images.
        assertEquals(Collections.nCopies(6, "3"), catIds(home));
        assertTrue(ImageDatabase.loadRandomUnseen("10").isEmpty());
        // Category 3 is titled "Sky", which each of its images shows on its label.
        assertEquals("Sky", ((TextView) row(home, 0).findViewById(R.id.catTxt)).getText().toString());

        // Categories tab: every category, then the extra categories.
        ItemsFragment cats = activity.catsFragment;
        assertEquals(6, rows(cats, CatModel.class).size());
        assertEquals("Quotes", rows(cats, ExtraCatModel.class).get(0).title);
        // Six category rows and the one extra category make up all seven rows.
        assertEquals(7, cats.adapter.getItemCount());

        // New images: the five newest of each category.
        assertEquals(30, rows(open(activity, "1", 3), ImageModel.class).size());

        // A category, and an extra category (its images in random order).
        assertEquals(Collections.nCopies(6, "2"), catIds(open(activity, "2", 4)));
        // Type 4 opens a category and type 10 an extra category; with id 4 the latter lists the
        // six images of category 4.
        assertEquals(Collections.nCopies(6, "4"), catIds(open(activity, "4", 10)));

        // Favourites and history come from the menu.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.show_fav_item));
        ItemsFragment favs = top(activity);
        // The favourites menu opens type 7, with one card per category that has favourites;
        // Flowers counts images 2 and 8.
        assertEquals(7, type(favs));
        assertEquals("Flowers", rows(favs, CatModel.class).get(0).title);
        assertEquals(2, rows(favs, CatModel.class).get(0).images_count);
        // A favourites card opens the category's favourite images; the page after the last id is empty.
        row(favs, 0).performClick();
        ItemsFragment favImages = top(activity);
        assertEquals(6, type(favImages));
        // Scrolling down lets the list ask for its next page, yet 8 and 2 stay the only images.
        favImages.list.scrollToPosition(3);
        idle(300);
        assertEquals(Arrays.asList("8", "2"), ids(favImages));
        assertTrue(rows(favImages, LoadMoreModel.class).isEmpty());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.show_hist_item));
        ItemsFragment history = top(activity);
        // Type 14 is the history list, which holds image 9 from the set-up.
        assertEquals(14, type(history));
        assertEquals(Arrays.asList("9"), ids(history));
        // No load-more row: the image and the native ad row.
        assertEquals(2, history.items.size());
    }

    @Test
    public void firestoreFeedsShowTheirRowsAndPageAfterTheLastRow() {
        // Twenty feed documents, ids 101 to 120 with USES 1 to 20, so the most used is 120.
        for (int i = 1; i <= 20; i++) {
            doc("ItemsFeed", String.valueOf(100 + i), fields("ID", 100L + i, "TITLE", "Top", "CAT_ID", "1",
                    "URL", "file:///android_asset/images/c1.png", "USES", (long) i));
        }
        // One GIF document carrying the fields that the GIF feed reads.
        doc("GifItems", "g1", fields("id", "g1", "cat_title", "Fun", "original", "file:///android_asset/images/c2.png",
                "width", 100L, "height", 100L, "fixed_height", "f", "fixed_width", "f", "fixed_width_downsampled", "f",
                "fixed_height_downsampled", "f", "create_date", 1L));
        StartupActivity activity = start(new Intent());

        // Top images: a header, the 16 most used images, a native ad row and a load-more row.
        ItemsFragment topItems = open(activity, "1", 11);
        assertTrue(topItems.items.get(0) instanceof TitleModel);
        assertEquals(16, rows(topItems, ImageModel.class).size());
        assertEquals(20, rows(topItems, ImageModel.class).get(0).uses);
        assertEquals(4, rows(topItems, ImageModel.class).get(0).image_type);
        assertTrue(topItems.items.get(17) instanceof NativeAdsModel);
        assertTrue(topItems.items.get(18) instanceof LoadMoreModel);

        // Showing the load-more row fetches the page after the last row's document; it too ends with an ad row.
        row(topItems, 18);
        idle(2000);
        // The four remaining documents (USES 4 down to 1) take the load-more row's place at rows
        // 18 to 21, ending with id 101, and are followed by an ad row at 22.
        List<ImageModel> images = rows(topItems, ImageModel.class);
        assertEquals(20, images.size());
        assertEquals("101", images.get(19).id);
        assertTrue(topItems.items.get(22) instanceof NativeAdsModel);

        // The GIF feed, from its drawer row.
        activity.navigationView.getMenu().performIdentifierAction(R.id.show_gif_item, 0);
        ItemsFragment gifs = top(activity);
        // The drawer item sets the toolbar title to gif_title and opens the GIF feed.
        assertEquals(app.getString(R.string.gif_title), activity.toolbar.getTitle().toString());
        assertTrue(gifs.items.get(0) instanceof GifTitleModel);
        // A GIF row's title comes from the document's cat_title.
        assertEquals("Fun", rows(gifs, GifModel.class).get(0).title);
    }

    @Test
    public void swipeRefreshReloadsAndAnEmptyListShowsItsText() throws Exception {
        StartupActivity activity = start(new Intent());
        ItemsFragment list = open(activity, "1", 4);
        assertEquals(6, rows(list, ImageModel.class).size());

        // Link 40 is added to category 1 after the list has loaded, so only a reload shows it.
        sql("INSERT INTO LINKS (ID, URL, CATS_ID, TAGS, IMAGE_TITLE) VALUES (40, 'file:///android_asset/images/c1.png', 1, '', '')");
        // SwipeRefreshLayout keeps its listener in a private field; reading it lets the test call
        // onRefresh as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on first, as a pull does, so the check below sees the reload turn
        // it off.
        list.swipeRefresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.swipeRefresh)).onRefresh();
        idle(300);
        assertFalse(list.swipeRefresh.isRefreshing());
        assertEquals(7, rows(list, ImageModel.class).size());
        // 40 is the highest id in category 1, so it leads the newest-first list.
        assertEquals("40", rows(list, ImageModel.class).get(0).id);

        // A category without images shows the empty text instead of the spinner.
        ItemsFragment empty = open(activity, "99", 4);
        assertEquals(View.VISIBLE, empty.emptyText.getVisibility());
        assertEquals(app.getString(R.string.no_items), empty.emptyText.getText().toString());
        assertEquals(View.GONE, empty.progressBar.getVisibility());
    }

    @Test
    public void favouriteSetsTheFlagAndUsesAndUnfavouriteNeverGoesBelowZero() throws Exception {
        // Image 25 starts as a favourite with 0 uses, and the Items documents hold 5 uses for
        // image 31 and 0 for image 25.
        ImageDatabase.setCatVisibility(Collections.singletonList("1"), Collections.emptyList());
        sql("UPDATE LINKS SET IS_FAV = 1, USES = 0 WHERE ID = 25");
        DocumentReference liked = doc("Items", "31", fields("ID", 31L, "USES", 5L));
        DocumentReference unliked = doc("Items", "25", fields("ID", 25L, "USES", 0L));
        StartupActivity activity = start(new Intent());
        ItemsFragment list = open(activity, "1", 4);
        // Row 0 is image 31, the newest in category 1.
        ImageModel image = (ImageModel) list.items.get(0);
        int before = image.uses;

        // The favourite click raises the document's USES from 5 to 6 in a background transaction,
        // which waitFor polls for.
        row(list, 0).findViewById(R.id.btn_fav).performClick();
        waitFor(() -> uses(liked) == 6);
        assertTrue(image.isFav);
        assertEquals(before + 1, image.uses);
        // A one-image page from the start is image 31 again, now stored as a favourite.
        assertTrue(ImageDatabase.loadCatImages("1", "0", "1").get(0).isFav);
        // The other lists showing the image take the new count.
        for (ImageModel same : rows(activity.homeFragment, ImageModel.class)) {
            if (same.id.equals("31")) assertEquals(before + 1, same.uses);
        }

        // Unfavouriting an image with no uses keeps the count at 0.
        ImageModel zero = (ImageModel) list.items.get(1);
        row(list, 1).findViewById(R.id.btn_fav).performClick();
        // Nothing signals that the unfavourite has finished, so the test sleeps and idles for a
        // fixed time.
        Thread.sleep(300);
        idle(300);
        assertFalse(zero.isFav);
        assertEquals(0, zero.uses);
        assertEquals(0, uses(unliked));
        // The page after id 31 is image 25.
        assertFalse(ImageDatabase.loadCatImages("1", "31", "1").get(0).isFav);
    }

    @Test
    public void shareSendsThePictureFileToTheChooserOrTheChosenApp() throws Exception {
        StartupActivity activity = start(new Intent());
        ItemsFragment list = open(activity, "1", 4);
        row(list, 0).findViewById(R.id.btn_share).performClick();
        // The picture file is prepared off the main thread, so the test polls for the started
        // activity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream uri comes from the app's FileProvider authority.
        assertEquals("com.ixvivio.k20.provider", file.getAuthority());
        // Sharing also puts the image at the head of history.
        assertEquals("31", ((ImageModel) ImageDatabase.loadRecentImages().get(0)).id);

        // With WhatsApp installed its button sends straight to it.
        PackageInfo whatsapp = new PackageInfo();
        // Installing this package lets the direct-send button find its target.
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        row(list, 0).findViewById(R.id.whats_btn).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent direct = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, direct.getAction());
        // The direct send names that package instead of going through a chooser.
        assertEquals("com.whatsapp", direct.getPackage());
    }

    @Test
    public void saveWritesThePictureAndToastsAndAGifSavesThroughTheDownloads() throws Exception {
        // "media" is the authority of the system media provider, so the save's scan call reaches
        // MediaScanner.
        Robolectric.setupContentProvider(MediaScanner.class, "media");
        StartupActivity activity = start(new Intent());
        ItemsFragment list = open(activity, "1", 4);
        row(list, 0).findViewById(R.id.btn_save).performClick();
        // The toast text is the image_saved string with $ replaced by K20, the name of the folder
        // under Pictures that is checked below.
        String saved = app.getString(R.string.image_saved).replace("$", "K20");
        waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "K20").listFiles();
        // One non-empty png file is written.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".png") && files[0].length() > 0);
        assertEquals("31", ((ImageModel) ImageDatabase.loadRecentImages().get(0)).id);

        // A GIF is downloaded; the toast comes when the download is done.
        doc("GifItems", "g2", fields("id", "g2", "cat_title", "Fun", "original", "https://gifs.example/g2.gif",
                "width", 100L, "height", 100L, "fixed_height", "f", "fixed_width", "f", "fixed_width_downsampled", "f",
                "fixed_height_downsampled", "f", "create_date", 1L));
        // The g2 GIF's original is an https URL, so saving it goes through DownloadManager; type 5
        // is the GIF feed, whose row 0 is its title row, so the GIF is row 1.
        ItemsFragment gifs = open(activity, "0", 5);
        // Earlier toasts are cleared so the check below sees only the one from the download.
        ShadowToast.reset();
        row(gifs, 1).findViewById(R.id.btn_save).performClick();
        long id = lastDownload(activity, app.getString(R.string.save));
        // No toast comes until this completion broadcast names the download's id.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle(100);
        assertEquals(saved, ShadowToast.getTextOfLatestToast());
    }

    /** The id of the newest download, after checking its description. */
    private static long lastDownload(Activity activity, String description) {
        // Walks every download, checks each one's description, and returns the id of the last row,
        // or -1 if there is none.
        Cursor cursor = ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        long id = -1;
        while (cursor.moveToNext()) {
            id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
            assertEquals(description, cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION)));
        }
        return id;
    }

    @Test
    public void pickInAFreshProcessListsImagesAndReturnsThePicture() {
        // Another app's request starts the process: only the Application sets the helpers up.
        for (Class<?> helper : new Class<?>[]{Prefs.class, ImageDatabase.class, Toaster.class, StickerCatalogue.class}) {
            // Clears the static context field of each helper, leaving them as a new process would
            // have them.
            ReflectionHelpers.setStaticField(helper, "context", null);
        }
        // Running onCreate again sets the helpers up as the Application does when the process
        // starts.
        app.onCreate();
        ImageDatabase.setCatVisibility(Collections.singletonList("1"), Collections.emptyList());
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setType("image/*");
        StartupActivity activity = start(pick);
        ItemsFragment list = activity.homeFragment;
        assertEquals(Collections.nCopies(6, "1"), catIds(list));
        View first = row(list, 0);
        ((ImageView) first.findViewById(R.id.image)).setImageBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // The bitmap put straight into the ImageView above gives the pick a picture to write
        // without waiting for image loading.
        first.findViewById(R.id.btn_pick).performClick();
        // The pick returns RESULT_OK with a non-empty .jpg file and finishes the activity.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File file = new File(shadowOf(activity).getResultIntent().getData().getPath());
        assertTrue(file.getName().endsWith(".jpg") && file.length() > 0);
        assertTrue(activity.isFinishing());

        // A GIF is picked once its download is done.
        doc("GifItems", "g3", fields("id", "g3", "cat_title", "Fun", "original", "https://gifs.example/g3.gif",
                "width", 100L, "height", 100L, "fixed_height", "f", "fixed_width", "f", "fixed_width_downsampled", "f",
                "fixed_height_downsampled", "f", "create_date", 1L));
        // A second activity handles the GIF pick, since the first one has finished.
        StartupActivity other = start(pick);
        ItemsFragment gifs = open(other, "0", 5);
        row(gifs, 1).findViewById(R.id.btn_pick).performClick();
        // The pick's download is described with the pick string rather than the save string.
        long id = lastDownload(other, app.getString(R.string.pick));
        other.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle(100);
        assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
        // After the completion broadcast the result points at the downloaded g3.gif.
        assertTrue(shadowOf(other).getResultIntent().getData().getPath().endsWith("g3.gif"));
    }

    @Test
    public void categoryAndCommentButtonsOpenTheirScreens() {
        StartupActivity activity = start(new Intent());
        // A category row opens its images.
        row(activity.catsFragment, 1).performClick();
        ItemsFragment flowers = top(activity);
        // Row 1 of the category tab is category 2, Flowers, which opens as a type 4 list of its
        // six images.
        assertEquals(4, type(flowers));
        assertEquals(Collections.nCopies(6, "2"), catIds(flowers));
        assertEquals("Flowers", activity.toolbar.getTitle().toString());

        // An image's category label opens that category.
        row(flowers, 0).findViewById(R.id.catTxt).performClick();
        // The label opens a new list rather than reusing the current one.
        assertTrue(top(activity) != flowers);
        assertEquals("Flowers", activity.toolbar.getTitle().toString());
        assertEquals(Collections.nCopies(6, "2"), catIds(top(activity)));

        // The comment button opens the image's comments.
        row(top(activity), 0).findViewById(R.id.btn_comment).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        // 32 is the newest image of category 2 (2, 8, ..., 32), so it is row 0.
        assertEquals("32", comments.getStringExtra("image_id"));
    }

    @Test
    public void homeListResetsTheSeenMarksWhenEveryFollowedImageWasSeen() {
        ImageDatabase.setCatVisibility(Collections.singletonList("3"), Collections.emptyList());
        // Every link is marked seen, including all of category 3.
        sql("UPDATE LINKS SET IS_SEEN = 1");
        assertEquals(Collections.nCopies(6, "3"), catIds(start(new Intent()).homeFragment));
    }

    @Test
    public void nativeAdRowsShowThePreloadedAdsOnlyWhileNativeAdsAreOn() {
        // The bundled settings switch native ads on.
        NativeAdManager.instance.loadAds(app);
        idle(100);
        try {
            StartupActivity activity = start(new Intent());
            ItemsFragment list = open(activity, "1", 4);
            // Six images fill rows 0 to 5, so the ad row is at 6.
            assertTrue(list.items.get(6) instanceof NativeAdsModel);
            assertEquals("Ad 1", ((TextView) row(list, 6).findViewById(R.id.appinstall_headline)).getText().toString());
            // The category list carries none, and none when native ads are off.
            assertTrue(rows(activity.catsFragment, NativeAdsModel.class).isEmpty());
            // Lists opened after native ads are switched off carry no ad rows.
            Prefs.putBoolean(Constants.PrefKeys.nativeStatus, false);
            assertTrue(rows(open(activity, "1", 4), NativeAdsModel.class).isEmpty());
        } finally {
            // nativeAds belongs to the shared manager, so it is emptied even if an assertion
            // fails.
            NativeAdManager.instance.nativeAds.clear();
        }
    }

    @Test
    public void ratingCardComesOnTheThirdStartAndAnAnswerSetsTheNextWaitAndSendsTheVote() {
        // Clears every vote total before the votes are counted.
        FirebaseDatabase.getInstance().getReference("all_impressions").setValue(null);
        // Frames run only as the clock moves on, so the card's endless star animation lets the looper rest.
        ShadowChoreographer.setPaused(true);
        // The first start shows no rating card, and the second start below is only counted.
        assertTrue(rows(open(start(new Intent()), "1", 4), SupportUsModel.class).isEmpty());
        start(new Intent());
        ItemsFragment list = open(start(new Intent()), "1", 4);
        // On the third start the card follows the six images, at row 6.
        assertTrue(list.items.get(6) instanceof SupportUsModel);
        // The sad face answers after 1.2 s: the card comes again after three more starts.
        row(list, 6).findViewById(R.id.img_sad).performClick();
        idle(1500);
        // show_support_us now holds 3, the number of starts to wait.
        assertEquals(3, Prefs.getInt("show_support_us", 0));
        assertTrue(rows(open(start(new Intent()), "1", 4), SupportUsModel.class).isEmpty());

        // The sad face is counted in impression3, and impression1 stays 0.
        assertEquals(1, votes().impression3);
        assertEquals(0, votes().impression1);
    }

    /** The vote totals that the Realtime Database holds. */
    private static ImpressionTotalModel votes() {
        // The one-element array lets the anonymous handler hand out the value; returning success
        // with the data unchanged leaves the totals as they were.
        final ImpressionTotalModel[] votes = new ImpressionTotalModel[1];
        FirebaseDatabase.getInstance().getReference(VOTES).runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData data) {
                votes[0] = data.getValue(ImpressionTotalModel.class);
                return Transaction.success(data);
            }

            @Override
            public void onComplete(DatabaseError error, boolean committed, DataSnapshot snapshot) {
            }
        });
        return votes[0];
    }

    @Test
    public void aChangedVoteRunAgainAfterAnotherVoteLandsStillLeavesItsOldSlot() {
        DatabaseReference totals = FirebaseDatabase.getInstance().getReference(VOTES);
        // The totals start with this user's earlier vote in impression1, matching app_rating_12
        // set to 1 below.
        ImpressionTotalModel other = new ImpressionTotalModel();
        other.impression1 = 1;
        totals.setValue(other);
        Prefs.putInt("app_rating_12", 1);
        // The handler moves this user's vote from slot 1 to slot 2.
        ImpressionDecrementHandler vote = new ImpressionDecrementHandler(new ImpressionSyncTask(totals, 2));
        // Another user's vote lands during the first run, so the transaction runs the handler again.
        totals.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData data) {
                Transaction.Result result = vote.doTransaction(data);
                // On the first run only, writing impression3 outside the transaction changes the
                // data under it, so the transaction runs the handler again on the new value.
                if (other.impression3 == 0) {
                    other.impression3 = 1;
                    totals.setValue(other);
                }
                return result;
            }

            @Override
            public void onComplete(DatabaseError error, boolean committed, DataSnapshot snapshot) {
                vote.onComplete(error, committed, snapshot);
            }
        });
        // idle(0) runs the transaction's queued callbacks without moving the clock.
        idle(0);
        ImpressionTotalModel after = votes();
        // Despite the rerun, slot 1 drops to 0 and slot 2 rises to 1 just once, and the other
        // user's vote in impression3 is kept.
        assertEquals(Arrays.asList(0, 1, 1), Arrays.asList(after.impression1, after.impression2, after.impression3));
        // The stored rating becomes the new vote, 2.
        assertEquals(2, Prefs.getInt("app_rating_12", 0));
    }
}
