/*
 * Robolectric tests that feed model items to a ContentAdapter, show it in a RecyclerView inside an
 * activity, and then read bound rows and click their buttons. Every row callback lands in the
 * shared Clicks recorder, so each test compares the exact ordered list of codes it sent. The
 * Choreographer is paused and time moves only through idle, so delayed answers and animations run
 * only when a test waits. JUnit makes a new instance for each test, so clicks and loadMoreCalls
 * start empty every time.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.util.ViewPreloadSizeProvider;
import com.google.firebase.Timestamp;
import com.ixvivio.k20.R;
import com.ixvivio.k20.StartupActivity;
import com.ixvivio.k20.data.BlankModel;
import com.ixvivio.k20.data.CatModel;
import com.ixvivio.k20.data.CommentHelpModel;
import com.ixvivio.k20.data.CommentModel;
import com.ixvivio.k20.data.ExtraCatModel;
import com.ixvivio.k20.data.GifModel;
import com.ixvivio.k20.data.GifTitleModel;
import com.ixvivio.k20.data.GridImageModel;
import com.ixvivio.k20.data.ImageModel;
import com.ixvivio.k20.data.LoadMoreModel;
import com.ixvivio.k20.data.RecyclerItem;
import com.ixvivio.k20.data.SupportUsModel;
import com.ixvivio.k20.data.TopicModel;
import com.ixvivio.k20.data.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.feed.ui.CommentViewHolder;
import app.feed.ui.GalleryHolder;
import app.feed.ui.GifViewHolder;
import app.feed.ui.GridHolder;
import app.feed.ui.RatingViewHolder;
import app.listener.ItemClickListener;

import static org.robolectric.Shadows.shadowOf;

/** The rows of the image, category, comment and setup lists, made by ContentAdapter inside a RecyclerView. */
@RunWith(RobolectricTestRunner.class)
public class ContentAdapterTest {
    /**
     * Application context, used to build expected strings from resources.
     */
    private Context app;
    /**
     * Its list keeps clicks in arrival order, which the assertions compare whole.
     */
    private final Clicks clicks = new Clicks();
    /**
     * Incremented by the loadMoreListener lambda set in show.
     */
    private int loadMoreCalls;

    /** Records what the rows send, as "position:code" or "position:code:text". */
    static class Clicks implements ItemClickListener {
        /**
         * For example, code 20 from row 1 is stored as "1:20", and code 32 with text "Sara K" as
         * "1:32:Sara K".
         */
        final List<String> got = new ArrayList<>();

        @Override
        public void onItemClick(int position, int viewType) {
            got.add(position + ":" + viewType);
        }

        @Override
        public void onItemClick(int position, int viewType, String action) {
            got.add(position + ":" + viewType + ":" + action);
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Frames run only as the clock is moved on, so the endless star and spinner animations end with each wait.
        ShadowChoreographer.setPaused(true);
    }

    /** Runs posted work and animations for the given time. */
    static void idle(long ms) {
        // Moves in 16 ms frames so paused frames run one by one, rounding up. For example,
        // idle(100) takes seven steps (t = 0 to 96), 112 ms in all.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Builds the adapter as a list screen does and shows it in a RecyclerView tall enough for every row. */
    private RecyclerView show(Activity host, RecyclerItem... items) {
        // The items are copied into an ArrayList so the adapter gets a list whose size can change;
        // Arrays.asList alone is fixed in size.
        ContentAdapter adapter = new ContentAdapter(new ArrayList<>(Arrays.asList(items)), host);
        adapter.preloader = new ViewPreloadSizeProvider();
        adapter.clickListener = clicks;
        adapter.loadMoreListener = () -> loadMoreCalls++;
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        // At 20000 px every row gets laid out. Without that, findViewHolderForAdapterPosition
        // would return null for rows that were never laid out.
        host.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20000));
        // Lets layout and binding run before any assertion reads the rows.
        idle(100);
        return list;
    }

    private RecyclerView show(RecyclerItem... items) {
        // Uses a plain AppCompatActivity host; the picker test passes its own StartupActivity
        // instead.
        return show(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), items);
    }

    /**
     * Unchecked cast to whatever holder type the caller assigns to. A wrong type fails with
     * ClassCastException at that assignment, and a row that was not laid out gives null.
     */
    static <T> T row(RecyclerView list, int position) {
        @SuppressWarnings("unchecked")
        T holder = (T) list.findViewHolderForAdapterPosition(position);
        return holder;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    /**
     * Builds the expected likes text with the Arabic locale, the same formatting the assertions
     * compare against.
     */
    private String likes(int uses) {
        return String.format(new Locale("ar"), app.getString(R.string.likes_this), uses);
    }

    /**
     * Uses an asset URL so the image loads from the APK and not over the network.
     */
    private static ImageModel image(String title, int type, boolean isNew, int uses) {
        ImageModel m = new ImageModel();
        m.id = "img-" + title;
        m.url = "file:///android_asset/images/c1.png";
        m.title = title;
        m.cat_title = "Cats";
        m.image_type = type;
        m.isNew = isNew;
        m.uses = uses;
        return m;
    }

    @Test
    public void imageRowsShowTitleCategoryBadgesAndLikes() {
        // Three rows: a new titled image with 5 uses, a top image (type 4) with 9 uses, and an
        // untitled image with 2 uses.
        RecyclerView list = show(image("Sunset", 1, true, 5), image("Best", 4, false, 9), image("", 1, false, 2));
        View plain = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Sunset", text(plain, R.id.image_title));
        assertEquals("Cats", text(plain, R.id.catTxt));
        assertEquals(View.VISIBLE, shown(plain, R.id.is_new));
        assertEquals(View.GONE, shown(plain, R.id.is_top));
        assertEquals(likes(5), text(plain, R.id.likesText));
        assertEquals(View.VISIBLE, shown(plain, R.id.btn_fav));
        assertEquals(View.GONE, shown(plain, R.id.btn_pick));

        // A top image (type 4) shows the top badge instead of likes and the favourite button.
        View top = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, shown(top, R.id.is_top));
        assertEquals(View.GONE, shown(top, R.id.is_new));
        assertEquals("", text(top, R.id.likesText));
        assertEquals(View.INVISIBLE, shown(top, R.id.btn_fav));

        // Two uses show no likes text; an empty title hides the title.
        View few = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("", text(few, R.id.likesText));
        assertEquals(View.GONE, shown(few, R.id.image_title));
    }

    @Test
    public void imageRowButtonsSendTheirActionCodes() {
        ImageModel fav = image("Fav", 1, false, 0);
        fav.isFav = true;
        RecyclerView list = show(image("Sunset", 1, false, 0), fav);
        GalleryHolder row = row(list, 0);
        // Clicked in this order, the buttons send share 2, whats 4, fb 6, fav 7, comment 16, save
        // 20, category 24 and messenger 25.
        int[] buttons = {R.id.btn_share, R.id.whats_btn, R.id.btn_fb, R.id.btn_fav, R.id.btn_comment, R.id.btn_save,
                R.id.catTxt, R.id.btn_massenger};
        for (int id : buttons) {
            row.itemView.findViewById(id).performClick();
        }
        ((GalleryHolder) row(list, 1)).favButton.performClick();
        assertEquals(Arrays.asList("0:2", "0:4", "0:6", "0:7", "0:16", "0:20", "0:24", "0:25", "1:8"), clicks.got);
    }

    @Test
    public void gridRowShowsItsImageAndSendsActionCodes() {
        GridImageModel m = new GridImageModel();
        m.id = "g1";
        m.title = "Snow";
        m.cat_title = "Winter";
        m.isNew = true;
        m.uses = 3;
        // The BlankModel at position 0 pushes the grid row to position 1, so every code carries
        // "1:".
        RecyclerView list = show(new BlankModel(), m);
        GridHolder row = row(list, 1);
        assertEquals("Snow", text(row.itemView, R.id.image_title));
        assertEquals("Winter", text(row.itemView, R.id.catTxt));
        assertEquals(View.VISIBLE, shown(row.itemView, R.id.is_new));
        assertEquals(likes(3), text(row.itemView, R.id.likesText));

        int[] buttons = {R.id.btn_share, R.id.whats_btn, R.id.btn_fb, R.id.btn_fav, R.id.btn_comment, R.id.btn_save,
                R.id.catTxt, R.id.btn_massenger};
        for (int id : buttons) {
            row.itemView.findViewById(id).performClick();
        }
        // Tapping the image turns it once, puts it back upright and then opens it (code 1).
        row.imgPanel.performClick();
        // Straight after the tap only the eight button codes are in; the open code 1 waits for the
        // turn to finish, hence idle(3000).
        assertEquals(8, clicks.got.size());
        idle(3000);
        assertEquals(0f, row.image.getRotation(), 0f);
        assertEquals(Arrays.asList("1:2", "1:4", "1:6", "1:7", "1:16", "1:20", "1:24", "1:25", "1:1"), clicks.got);
    }

    @Test
    public void gifListShowsItsHeaderAndGifButtonsSendTheirActionCodes() {
        GifModel gif = new GifModel();
        gif.id = "gif1";
        RecyclerView list = show(new GifTitleModel("Top GIFs", "Most shared"), gif);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Top GIFs", text(header, R.id.item_title));
        assertEquals("Most shared", text(header, R.id.item_text));

        GifViewHolder row = row(list, 1);
        // The pick button stays hidden outside picker mode.
        assertEquals(View.GONE, row.pickButton.getVisibility());
        row.saveButton.performClick();
        row.shareButton.performClick();
        // Until the GIF has loaded, tapping it only logs.
        row.image.performClick();
        // Save sends 20 and share sends 2; the early tap on the image adds nothing.
        assertEquals(Arrays.asList("1:20", "1:2"), clicks.got);
    }

    @Test
    public void pickerModeShowsOnlyThePickButtonWhichReturnsTheImage() {
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setType("image/*");
        StartupActivity host = Robolectric.buildActivity(StartupActivity.class, pick).setup().get();
        GridImageModel grid = new GridImageModel();
        grid.title = "Grid";
        RecyclerView list = show(host, image("Sunset", 1, false, 0), grid, new GifModel());

        GalleryHolder image = row(list, 0);
        GridHolder gridRow = row(list, 1);
        for (View row : new View[]{image.itemView, gridRow.itemView}) {
            assertEquals(View.VISIBLE, shown(row, R.id.btn_pick));
            for (int id : new int[]{R.id.btn_share, R.id.btn_fb, R.id.btn_massenger, R.id.whats_btn, R.id.btn_save,
                    R.id.btn_comment}) {
                assertEquals(View.GONE, shown(row, id));
            }
        }
        GifViewHolder gif = row(list, 2);
        assertEquals(View.VISIBLE, gif.pickButton.getVisibility());
        // The GIF's share and save buttons become INVISIBLE rather than GONE, unlike the image
        // rows.
        assertEquals(View.INVISIBLE, gif.shareButton.getVisibility());
        assertEquals(View.INVISIBLE, gif.saveButton.getVisibility());

        // The shown picture is written as a JPEG (replacing the one before) and its path goes with code 19.
        View[] pickButtons = {image.pickButton, gridRow.pickButton};
        // Each image view gets a small bitmap so the pick buttons have a picture to write.
        image.image.setImageBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        gridRow.image.setImageBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 2; i++) {
            pickButtons[i].performClick();
            // The limit of 3 keeps the path whole in sent[2] even if it contains a colon.
            String[] sent = clicks.got.get(i).split(":", 3);
            assertEquals(i + ":19", sent[0] + ":" + sent[1]);
            // The recorded string is the failure message, so a failing run shows what was sent.
            assertTrue(clicks.got.get(i), sent[2].endsWith(".jpg") && new File(sent[2]).isFile());
        }
        // A GIF sends 19 alone.
        gif.pickButton.performClick();
        // The GIF's entry is at index 2, after the two image picks.
        assertEquals("2:19", clicks.got.get(2));
    }

    @Test
    public void categoryRowsShowTitleAndCountsAndOpenOnTap() {
        CatModel cat = new CatModel();
        cat.title = "Flowers";
        // 12 images with 3 new. The second category leaves newCount unset, and its new count text
        // is INVISIBLE.
        cat.images_count = 12;
        cat.newCount = 3;
        CatModel old = new CatModel();
        old.title = "Old";
        ExtraCatModel extra = new ExtraCatModel();
        // The surrounding spaces are trimmed, so the row shows "Quotes".
        extra.title = "  Quotes ";
        ExtraCatModel main = new ExtraCatModel();
        main.title = "Main";
        // showInMain still shows the title and sends the same open code.
        main.showInMain = true;
        RecyclerView list = show(cat, old, extra, main);

        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Flowers", text(row, R.id.itemText));
        assertEquals(String.format(new Locale("ar"), app.getString(R.string.images_count), 12), text(row, R.id.itemCountText));
        assertEquals(String.format(new Locale("ar"), app.getString(R.string.new_images_count), 3), text(row, R.id.itemNewCountText));
        assertEquals(View.VISIBLE, shown(row, R.id.itemNewCountText));
        assertEquals(View.INVISIBLE, shown(list.findViewHolderForAdapterPosition(1).itemView, R.id.itemNewCountText));
        assertEquals("Quotes", text(list.findViewHolderForAdapterPosition(2).itemView, R.id.itemText));
        assertEquals("Main", text(list.findViewHolderForAdapterPosition(3).itemView, R.id.itemText));

        for (int i = 0; i < 4; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        // Every kind of category row sends code 1 when tapped.
        assertEquals(Arrays.asList("0:1", "1:1", "2:1", "3:1"), clicks.got);
    }

    @Test
    public void commentRowShowsColourFontAndTimeAndSendsReportOrDelete() {
        CommentModel fresh = new CommentModel();
        fresh.user_name = "Sara";
        fresh.user_logo = "";
        fresh.item_text = "Nice";
        fresh.color = "#FF0000";
        // The typeface assertion expects this file under fonts/.
        fresh.font = "1_roman.ttf";
        fresh.create_date = new Timestamp(new Date());
        CommentModel older = new CommentModel();
        older.user_name = "Omar";
        older.user_logo = "";
        older.item_text = "Old one";
        // 5 minutes and 5 seconds ago; the extra 5 s keeps it past five minutes while the test
        // runs, so it reads "5 minutes ago".
        older.create_date = new Timestamp(new Date(System.currentTimeMillis() - 5 * 60000L - 5000));
        RecyclerView list = show(fresh, older);

        CommentViewHolder row = row(list, 0);
        assertEquals("Sara", row.userNameText.getText().toString());
        assertEquals("Nice", row.commentText.getText().toString());
        // "#FF0000" becomes 0xFFFF0000 with full alpha. The older comment sets no colour and shows
        // 0xFF000000.
        assertEquals(0xFFFF0000, row.commentText.getCurrentTextColor());
        // A comment created at this moment reads "Now".
        assertEquals("Now", row.dateText.getText().toString());
        assertTrue(shadowOf(row.commentText.getTypeface()).getFontDescription().getFamilyName().endsWith("fonts/1_roman.ttf"));
        CommentViewHolder olderRow = row(list, 1);
        assertEquals("5 minutes ago", olderRow.dateText.getText().toString());
        assertEquals(0xFF000000, olderRow.commentText.getCurrentTextColor());

        row.reportButton.performClick();
        olderRow.deleteButton.performClick();
        // Report sends 14 and delete sends 33.
        assertEquals(Arrays.asList("0:14", "1:33"), clicks.got);
    }

    @Test
    public void topicAndProfileRowsSendTheirActionCodes() {
        // The row shows only the second word of this two-word title, as the assertion below
        // expects.
        TopicModel topic = new TopicModel(null, "مسجات حب");
        topic.topic_id = "t7";
        topic.selected = true;
        UserModel user = new UserModel();
        user.user_name = "Sara";
        RecyclerView list = show(topic, user);

        View topicRow = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("حب", text(topicRow, R.id.topicText));
        assertEquals(View.VISIBLE, shown(topicRow, R.id.topicSelect));
        topicRow.performClick();

        View userRow = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Sara", text(userRow, R.id.user_name));
        userRow.findViewById(R.id.user_logo).performClick();
        ((TextView) userRow.findViewById(R.id.user_name)).setText("Sara K");
        userRow.findViewById(R.id.ok_btn).performClick();
        // The topic tap sends 23 with its topic_id, the logo sends 31, and ok sends 32 with the
        // edited name and also writes that name back into the model.
        assertEquals(Arrays.asList("0:23:t7", "1:31", "1:32:Sara K"), clicks.got);
        assertEquals("Sara K", user.user_name);
    }

    @Test
    public void supportCardAnswersAndButtonsSendTheirActionCodes() {
        // Three cards, so each face can be tapped on a card of its own.
        RecyclerView list = show(new SupportUsModel(), new SupportUsModel(), new SupportUsModel());
        idle(3000);
        RatingViewHolder first = row(list, 0);
        first.itemView.findViewById(R.id.play_panel).performClick();
        first.itemView.findViewById(R.id.send_to_us).performClick();
        first.itemView.findViewById(R.id.close).performClick();
        // Each face answers after 1.2 s: happy 26, neutral 27, sad 28.
        first.itemView.findViewById(R.id.img_happy).performClick();
        ((RatingViewHolder) row(list, 1)).itemView.findViewById(R.id.img_normal).performClick();
        ((RatingViewHolder) row(list, 2)).itemView.findViewById(R.id.img_sad).performClick();
        // Play 22, send 30 and close 29 arrive at once; none of the three face answers has arrived
        // yet.
        assertEquals(Arrays.asList("0:22", "0:30", "0:29"), clicks.got);
        idle(1500);
        // After 1.5 s the delayed face answers arrive in tap order, each with its own row's
        // position.
        assertEquals(Arrays.asList("0:22", "0:30", "0:29", "0:26", "1:27", "2:28"), clicks.got);
        // The happy answer also replaces the card's rbody2 text.
        assertEquals(app.getString(R.string.imp_happy), text(first.itemView, R.id.rbody2));
    }

    @Test
    public void tappingTheSupportCardPausesAndResumesTheStars() {
        RecyclerView list = show(new SupportUsModel());
        RatingViewHolder row = row(list, 0);
        // The stars animate once shown, and each tap on the card toggles them.
        assertTrue(row.starView.isAnimating());
        row.card.performClick();
        assertFalse(row.starView.isAnimating());
        row.card.performClick();
        assertTrue(row.starView.isAnimating());
    }

    @Test
    public void loadMoreRowAsksForMoreOnlyOnce() {
        RecyclerView list = show(new LoadMoreModel());
        // Binding the load-more row calls the listener once.
        assertEquals(1, loadMoreCalls);
        // Binding the row again (the list redraws it) asks no more until the screen clears isLoadingMore.
        list.getAdapter().notifyItemChanged(0);
        idle(100);
        assertEquals(1, loadMoreCalls);
    }

    @Test
    public void commentHelpRowPlaysItsHintsInTurn() {
        RecyclerView list = show(new CommentHelpModel());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(app.getString(R.string.helo), text(row, R.id.help_text));
        // The hints change on timers: the second hint is showing by 3.5 s, and the third after 4 s
        // more.
        idle(3500);
        assertEquals(app.getString(R.string.comment_help), text(row, R.id.help_text));
        idle(4000);
        assertEquals(app.getString(R.string.comment_help_color), text(row, R.id.help_text));
    }
}
