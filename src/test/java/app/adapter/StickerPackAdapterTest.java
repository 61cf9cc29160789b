/*
 * Robolectric tests of StickerPackAdapter, whose list mixes sticker pack rows, title rows and a
 * load-more row, and of StickerAdapter, which shows the sticker maker's slots. Each test hands
 * items to an adapter and attaches it through list() to a RecyclerView that fills the activity. It
 * then idles the main looper so the rows bind before their views are read. Row clicks reach the
 * shared Clicks listener, whose got list is compared in click order as position:code strings, and
 * the load-more listener bumps a counter.
 */
package app.adapter;

import static app.adapter.ContentAdapterTest.idle;
import static app.adapter.ContentAdapterTest.row;
import static app.adapter.ContentAdapterTest.shown;
import static app.adapter.ContentAdapterTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivio.k20.R;
import com.ixvivio.k20.data.AddStickerModel;
import com.ixvivio.k20.data.LoadMoreModel;
import com.ixvivio.k20.data.RecyclerItem;
import com.ixvivio.k20.data.StickersPackModel;
import com.ixvivio.k20.data.TitleModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.feed.ui.StickerPackViewHolder;
import app.feed.ui.StickerViewHolder;

/** The sticker pack catalogue rows (StickerPackAdapter) and the sticker maker's slots (StickerAdapter). */
@RunWith(RobolectricTestRunner.class)
public class StickerPackAdapterTest {
    /**
     * Every preview image of every pack built by pack() is this asset, so only the number of
     * previews varies between rows.
     */
    private static final String PREVIEW = "file:///android_asset/images/c1.png";
    private final ContentAdapterTest.Clicks clicks = new ContentAdapterTest.Clicks();
    private Activity host;
    /**
     * Counts calls to the load-more listener that show() installs; each test starts from 0 on its
     * own instance.
     */
    private int loadMoreCalls;

    @Before
    public void setUp() {
        // With frames paused, layout and binding wait until idle() moves the clock, so each pass
        // happens at a known point in the test.
        ShadowChoreographer.setPaused(true);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Builds the adapter as StickersListFragment does and shows it in a RecyclerView. */
    private RecyclerView show(RecyclerItem... items) {
        // The items are copied into a resizable ArrayList, since Arrays.asList alone gives a
        // fixed-size list.
        StickerPackAdapter adapter = new StickerPackAdapter(new ArrayList<>(Arrays.asList(items)), host, null, "");
        adapter.clickListener = clicks;
        adapter.loadMoreListener = () -> loadMoreCalls++;
        return list(adapter);
    }

    private RecyclerView list(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        // A height of 20000 px lets every row of these short lists lay out at once, so
        // findViewHolderForAdapterPosition finds each one without scrolling; idle(100) runs that
        // layout.
        host.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20000));
        idle(100);
        return list;
    }

    private static StickersPackModel pack(String name, int status, int previews) {
        StickersPackModel p = new StickersPackModel();
        p.identifier = name;
        p.name = name;
        p.publisher_name = "Pegatina";
        p.pack_status = status;
        // nCopies gives an immutable list, so it is copied; previews of 0 yields an empty list.
        p.preview_images = new ArrayList<>(Collections.nCopies(previews, PREVIEW));
        return p;
    }

    private static int icon(ImageView view) {
        // getCurrent picks the drawable that a state or level list is showing, and the shadow
        // reports the resource id it was inflated from.
        return shadowOf(view.getDrawable().getCurrent()).getCreatedFromResId();
    }

    @Test
    public void packRowsShowSizeDownloadsPreviewsAndAddButtonByStatus() {
        // Statuses 1 to 4 give one row per add-button state, and the preview counts 6, 2, 0 and 1
        // fall both above and below the cap of four.
        StickersPackModel big = pack("Cats", 1, 6);
        big.download_size = 2_500_000L;
        big.downloads = 1234;
        big.stickers_count = 30;
        RecyclerView list = show(big, pack("Dogs", 2, 2), pack("Owls", 3, 0), pack("Fish", 4, 1));

        StickerPackViewHolder row = row(list, 0);
        assertEquals("Cats", text(row.itemView, R.id.sticker_pack_title));
        assertEquals("Pegatina", text(row.itemView, R.id.sticker_pack_publisher));
        // 2,500,000 bytes is expected to read "2.5 MB", that is, counted per 1,000,000 bytes.
        assertEquals("2.5 MB", text(row.itemView, R.id.sticker_pack_filesize));
        assertEquals("Downloads 1234", text(row.itemView, R.id.sticker_pack_downloads));
        // The count shows the stickers beyond the previews shown: 30 stickers minus 4 previews
        // gives "+26".
        assertEquals("+26", text(row.itemView, R.id.sticker_pack_stickers_count));
        // At most preview_images (4) previews are shown.
        assertEquals(4, ((LinearLayout) row.itemView.findViewById(R.id.sticker_packs_list_item_image_list)).getChildCount());
        assertEquals(R.drawable.plus_circle, icon(row.addButton));
        assertEquals(View.INVISIBLE, row.progressBar.getVisibility());

        StickerPackViewHolder dogs = row(list, 1);
        // Dogs leaves downloads unset, and its downloads text is expected to be empty rather than
        // "Downloads 0".
        assertEquals("", text(dogs.itemView, R.id.sticker_pack_downloads));
        // Two previews sit under the cap, so both are shown.
        assertEquals(2, dogs.imageList.getChildCount());
        assertEquals(R.drawable.ic_check_circle_green, icon(dogs.addButton));
        // Owls, status 3 with no previews, shows the same green check as status 2.
        assertEquals(R.drawable.ic_check_circle_green, icon(((StickerPackViewHolder) row(list, 2)).addButton));
        // Status 4 (downloading) swaps the button for the spinner.
        StickerPackViewHolder fish = row(list, 3);
        assertEquals(View.INVISIBLE, fish.addButton.getVisibility());
        assertEquals(View.VISIBLE, fish.progressBar.getVisibility());

        // The list screen changes a status in place and notifies the row with the pack.
        big.pack_status = 3;
        // Passing the pack as payload makes the RecyclerView rebind row 0 through the payload
        // path; idle lets that bind run.
        list.getAdapter().notifyItemChanged(0, big);
        idle(100);
        assertEquals(R.drawable.ic_check_circle_green, icon(((StickerPackViewHolder) row(list, 0)).addButton));
    }

    @Test
    public void packAndTitleRowsSendTheirActionCodes() {
        // The three-argument title carries an action link; the two-argument one has none.
        RecyclerView list = show(new TitleModel("New packs", "Fresh", "https://example.invalid/new"),
                new TitleModel("Plain", "No action"), pack("Cats", 1, 1));
        assertEquals("New packs", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.item_title));
        assertEquals("Fresh", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.item_text));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A title without an action is not clickable.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        StickerPackViewHolder packRow = row(list, 2);
        packRow.itemView.performClick();
        packRow.addButton.performClick();
        // The first title's row, bound again to the title without an action, sends nothing.
        ((StickerPackAdapter) list.getAdapter()).onBindViewHolder(list.findViewHolderForAdapterPosition(0), 1);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Five clicks give three codes: the linked title sends 1, the pack row 34 and its add
        // button 1, while both clicks on a title without an action send nothing.
        assertEquals(Arrays.asList("0:1", "2:34", "2:1"), clicks.got);
    }

    @Test
    public void loadMoreRowAsksForMoreOnlyOnce() {
        // Binding the load-more row at position 1 during the first layout asks for more once.
        RecyclerView list = show(pack("Cats", 1, 0), new LoadMoreModel());
        assertEquals(1, loadMoreCalls);
        assertEquals(View.VISIBLE, shown(list.findViewHolderForAdapterPosition(1).itemView, R.id.progressBar1));
        // Rebinding the same row does not ask again, so the count stays at 1.
        list.getAdapter().notifyItemChanged(1);
        idle(100);
        assertEquals(1, loadMoreCalls);
    }

    @Test
    public void stickerMakerSlotsAddOrRemoveAStickerByCode() {
        AddStickerModel filled = new AddStickerModel();
        // An 8 by 8 bitmap with a file uri makes slot 1 a filled slot; slot 0 stays empty.
        filled.setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), Uri.parse("file:///sticker.png"));
        List<AddStickerModel> slots = new ArrayList<>(Arrays.asList(new AddStickerModel(), filled));
        StickerAdapter adapter = new StickerAdapter(slots);
        adapter.clickListener = clicks;
        RecyclerView list = list(adapter);

        StickerViewHolder empty = row(list, 0);
        // The empty slot shows the add icon and hides its remove button.
        assertEquals(R.drawable.add_icon, shadowOf(empty.image.getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, empty.removeButton.getVisibility());
        StickerViewHolder full = row(list, 1);
        assertEquals(View.VISIBLE, full.removeButton.getVisibility());
        // Tapping the empty slot's picture sends code 1 for position 0.
        empty.image.performClick();
        // A filled slot's picture does nothing; its remove button sends 33.
        full.image.performClick();
        full.removeButton.performClick();
        assertEquals(Arrays.asList("0:1", "1:33"), clicks.got);
    }
}
