/*
 * Robolectric tests of the sticker list fragment, in its catalogue and personal-pack forms, and of
 * the screens it opens, against a CatalogueServer on a loopback port. setUp boots the app, empties
 * the static set of installed pack ids, keeps interstitials away and points HttpClient.host at the
 * server. Helpers build the host activity, wait on background work by stepping the main looper,
 * read pack ids from fragment.items, and lay packs out on disk either by extracting a server zip
 * or by writing a maker-style folder. The tests check paging, the offline text, download and
 * unzip, the add-intent result flow, the sticker content provider, personal-pack view, edit and
 * delete, saving from the maker, and reloading on a broadcast.
 */
package app.items;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvivio.k20.AppStartupServiceTest;
import com.ixvivio.k20.R;
import com.ixvivio.k20.StartupActivity;
import com.ixvivio.k20.data.LoadMoreModel;
import com.ixvivio.k20.data.RecyclerItem;
import com.ixvivio.k20.data.StickerPack;
import com.ixvivio.k20.data.StickersPackModel;
import com.ixvivio.k20.data.TitleModel;
import com.ixvivio.k20.wa.StickerPackDetailsActivity;
import com.ixvivio.k20.wa.StickerPackLoader;
import com.ixvivio.k20.wa.StickersMakerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.feed.ui.StickerPackViewHolder;
import app.feed.ui.StickerViewHolder;
import app.network.HttpClient;
import app.support.Constants;
import app.support.Prefs;
import app.support.StickerCatalogue;
import app.support.ZipExtractor;
import stand.catalogue.CatalogueServer;

/**
 * The sticker tab and the screens it opens (jobs J29-J34), against the catalogue stand-in on a
 * loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class StickersListFragmentTest {
    private Application app;
    private CatalogueServer server;
    /**
     * Wildcard type because tests host the list in a plain AppCompatActivity or a StartupActivity,
     * or host a details screen directly; tearDown closes whichever one was built.
     */
    private ActivityController<? extends AppCompatActivity> host;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppStartupServiceTest.boot(app);
        // The set is static and outlives a test, so a pack marked installed earlier would
        // otherwise carry over into the next test.
        StickerCatalogue.installedPackIds.clear();
        // No interstitial comes between a tap and its action.
        Prefs.putInt(Constants.PrefKeys.clicksToShowFullAds, 1000);
        server = CatalogueServer.start();
        // Set before any fragment is built, so every list request goes to this server.
        HttpClient.host = server.host();
    }

    @After
    public void tearDown() {
        // A stopped list no longer hears the broadcasts of the next test.
        host.pause().stop().destroy();
        // Stopping the server after the host keeps any late request from the list within this
        // test.
        server.stop();
    }

    /** The sticker tab as StartupActivity.getMainFragment makes it: type 11, category "1". */
    private StickersListFragment showCatalogue() {
        // Type 11 with category "1" gives the catalogue list.
        return show(11);
    }

    /** The personal packs list (type 8), as the main screen's drawer row opens it. */
    private StickersListFragment showPersonal() {
        // Opening through the drawer item lets StartupActivity create the fragment with its own
        // arguments.
        host = Robolectric.buildActivity(StartupActivity.class).setup();
        ((StartupActivity) host.get()).navigationView.getMenu().performIdentifierAction(R.id.show_packs_item, 0);
        // Runs the drawer's pending transaction now so that findFragmentById can see the fragment.
        host.get().getSupportFragmentManager().executePendingTransactions();
        return (StickersListFragment) host.get().getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private StickersListFragment show(int type) {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        StickersListFragment fragment = new StickersListFragment();
        Bundle args = new Bundle();
        args.putInt(Constants.PrefKeys.listType, type);
        args.putString(Constants.PrefKeys.catId, "1");
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so its views exist when this method
        // returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Runs the main looper in 50 ms steps until the condition holds, for at most 10 s. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time; if the condition holds at once, the loop never runs and
        // the looper is not idled.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor advances the looper clock by 50 ms and runs any work due by then; the sleep
            // gives background download and network threads real time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /**
     * Only catalogue models and on-disk packs count, so title and load-more rows are skipped and
     * one helper serves both list types.
     */
    private static List<String> packIds(StickersListFragment fragment) {
        List<String> ids = new ArrayList<>();
        for (RecyclerItem item : fragment.items) {
            if (item instanceof StickersPackModel) {
                ids.add(((StickersPackModel) item).identifier);
            } else if (item instanceof StickerPack) {
                ids.add(((StickerPack) item).identifier);
            }
        }
        return ids;
    }

    private StickerPackViewHolder row(StickersListFragment fragment, int position) throws InterruptedException {
        // A RecyclerView binds holders only for laid-out positions, so it scrolls first and then
        // waits for the holder to exist.
        fragment.recyclerView.scrollToPosition(position);
        waitFor(() -> fragment.recyclerView.findViewHolderForAdapterPosition(position) != null);
        return (StickerPackViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private File packFolder(String identifier) {
        return new File(app.getFilesDir(), "stickerpacks/" + identifier);
    }

    /** Puts a catalogue pack on disk as a finished download leaves it. */
    private void install(String identifier) throws Exception {
        // Fetches the zip straight from the server rather than through the fragment, then extracts
        // it with the same ZipExtractor into the folder the lists read.
        File zip = File.createTempFile("pack", null, app.getCacheDir());
        try (InputStream in = new URL("http://" + server.host() + "/packs/" + identifier + ".zip").openStream()) {
            Files.copy(in, zip.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        new ZipExtractor(zip.getPath(), packFolder(identifier).getPath()).extract();
    }

    /** A personal pack of three stickers, in the folder shape the maker writes. */
    private void writePersonalPack(String identifier, String name) throws Exception {
        File folder = packFolder(identifier);
        // mkdirs must create the folder, so each identifier can be written only once per test.
        assertTrue(folder.mkdirs());
        // The 96-pixel tray is what the personal-list test later reads back as the row's first
        // image width.
        Files.write(new File(folder, "tray.png").toPath(), CatalogueServer.png(96, 0xFF00FF00));
        for (int i = 1; i <= 3; i++) {
            // The .webp names hold PNG bytes produced by CatalogueServer.png.
            Files.write(new File(folder, i + ".webp").toPath(), CatalogueServer.png(512, 0xFF0000FF));
        }
        // contents.json lists the three sticker files and the tray under the pack's identifier and
        // name, with one pack per folder.
        String json = "{\"sticker_packs\":[{\"identifier\":\"" + identifier + "\",\"name\":\"" + name
                + "\",\"tray_image_file\":\"tray.png\",\"stickers\":[{\"image_file\":\"1.webp\"},"
                + "{\"image_file\":\"2.webp\"},{\"image_file\":\"3.webp\"}]}]}";
        Files.write(new File(folder, "contents.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    // J29. The screen is short, so the load-more row shows only when scrolled to.
    @Test
    @Config(qualifiers = "h240dp")
    public void catalogueShowsFirstPageThenNextPageOnLoadMore() throws Exception {
        StickersListFragment fragment = showCatalogue();
        // The first page holds three packs, framed by a title row at the top and a load-more row
        // at the bottom.
        waitFor(() -> packIds(fragment).size() == 3);
        assertTrue(fragment.items.get(0) instanceof TitleModel);
        assertEquals(List.of("pack_1", "pack_2", "pack_3"), packIds(fragment));
        assertTrue(fragment.items.get(fragment.items.size() - 1) instanceof LoadMoreModel);
        // The first request asks from id 0.
        assertTrue(server.listRequests.get(0).startsWith("type=i&id=0&l="));
        assertEquals("Placeholder pack 1", row(fragment, 1).titleText.getText().toString());

        // Scrolling to the load-more row asks for the page after the last pack.
        fragment.recyclerView.scrollToPosition(fragment.items.size() - 1);
        waitFor(() -> packIds(fragment).size() == 5);
        assertEquals(List.of("pack_1", "pack_2", "pack_3", "pack_4", "pack_5"), packIds(fragment));
        // The next page is asked for by the last shown identifier, pack_3, and returns pack_4 and
        // pack_5.
        assertTrue(server.listRequests.get(1).startsWith("type=i&id=pack_3&l="));
        // The appended page adds no second title row.
        assertEquals(1, fragment.items.stream().filter(i -> i instanceof TitleModel).count());
    }

    // J29, without a network
    @Test
    public void withoutNetworkTheNoInternetTextShows() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes connectivity report none.
        shadowOf(cm).setActiveNetworkInfo(null);
        StickersListFragment fragment = showCatalogue();
        // After 500 ms with no network, no request has gone out and the list stays empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, fragment.emptyText.getVisibility());
        assertEquals(app.getString(R.string.no_internet), fragment.emptyText.getText().toString());
        assertTrue(server.listRequests.isEmpty());
        assertTrue(fragment.items.isEmpty());
    }

    // J30: the zip of pack_1 also carries an entry that points out of its folder, and a folder.
    @Test
    public void addButtonDownloadsUnzipsValidatesAndOpensDetails() throws Exception {
        // Adds three entries to pack_1's zip: a path that climbs out of the folder, a bare folder
        // entry and a file inside that folder.
        server.addEntry("pack_1", "../escaped.txt", "outside".getBytes(StandardCharsets.UTF_8));
        server.addEntry("pack_1", "thumbs/", new byte[0]);
        server.addEntry("pack_1", "thumbs/1.png", CatalogueServer.png(8, 0xFF0000FF));
        StickersListFragment fragment = showCatalogue();
        waitFor(() -> packIds(fragment).size() == 3);
        // Status 1 marks a catalogue pack that is not yet on disk; the download moves it to 2.
        assertEquals(1, ((StickersPackModel) fragment.items.get(1)).pack_status);

        row(fragment, 1).addButton.performClick();
        ShadowActivity activity = shadowOf(host.get());
        // The download runs off the main thread, so the test waits until the details screen
        // starts.
        waitFor(() -> activity.peekNextStartedActivity() != null);
        Intent details = activity.getNextStartedActivity();
        assertEquals(StickerPackDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen's result comes back to the row.
        assertEquals(1, fragment.pendingPosition);
        assertEquals("pack_1", details.getStringExtra("sticker_pack_id"));
        assertEquals(2, ((StickersPackModel) fragment.items.get(1)).pack_status);
        assertFalse(fragment.progressDialog.isShowing());

        // thumbs/1.png shows that the folder entry and its file were extracted under the pack
        // folder.
        for (String name : new String[]{"contents.json", "tray.png", "1.png", "2.png", "3.png", "thumbs/1.png"}) {
            assertTrue(name, new File(packFolder("pack_1"), name).isFile());
        }
        // The climbing entry was written neither beside the pack folders nor inside pack_1's
        // folder.
        assertFalse(new File(app.getFilesDir(), "stickerpacks/escaped.txt").exists());
        assertFalse(new File(packFolder("pack_1"), "escaped.txt").exists());
        // The downloaded zip is removed once unpacked.
        assertEquals(0, app.getCacheDir().listFiles((dir, name) -> name.startsWith("pack")).length);

        // The details screen shows what was unpacked.
        StickerPackDetailsActivity screen = Robolectric.buildActivity(StickerPackDetailsActivity.class, details).setup().get();
        assertEquals("Placeholder pack 1", ((TextView) screen.findViewById(R.id.pack_name)).getText().toString());
        assertEquals(3, ((GridLayout) screen.findViewById(R.id.sticker_grid)).getChildCount());
    }

    // J30, when the server fails: the row stays to be downloaded again and no details open.
    @Test
    public void aFailedDownloadLeavesThePackToDownloadAgain() throws Exception {
        StickersListFragment fragment = showCatalogue();
        waitFor(() -> packIds(fragment).size() == 3);
        ((StickersPackModel) fragment.items.get(1)).pack_url = "http://" + server.host() + "/packs/missing.zip";
        row(fragment, 1).addButton.performClick();
        // Closing the progress dialog marks the end of the failed attempt.
        waitFor(() -> !fragment.progressDialog.isShowing());
        assertEquals(1, ((StickersPackModel) fragment.items.get(1)).pack_status);
        assertNull(shadowOf(host.get()).peekNextStartedActivity());
    }

    // J31
    @Test
    public void detailsAddButtonSendsWhatsAppIntentAndEachResultReachesTheRow() throws Exception {
        // Installing before the list loads makes the row start at status 2.
        install("pack_1");
        StickersListFragment fragment = showCatalogue();
        waitFor(() -> packIds(fragment).size() == 3);
        assertEquals(2, ((StickersPackModel) fragment.items.get(1)).pack_status);

        // WhatsApp adds the pack: the row gets the check of status 3.
        addThroughDetails(fragment, Activity.RESULT_OK, null);
        assertEquals(3, ((StickersPackModel) fragment.items.get(1)).pack_status);
        // pendingPosition returns to -1 once a result has reached its row.
        assertEquals(-1, fragment.pendingPosition);

        // WhatsApp cancels without a reason: the not-added message shows.
        addThroughDetails(fragment, Activity.RESULT_CANCELED, null);
        // A cancel with no extra shows the dialog tagged sticker_pack_not_added.
        assertNotNull(host.get().getSupportFragmentManager().findFragmentByTag("sticker_pack_not_added"));

        // WhatsApp cancels with a validation error: with AppFlags.showValidationErrors off, nothing shows.
        addThroughDetails(fragment, Activity.RESULT_CANCELED, new Intent().putExtra("validation_error", "tray too big"));
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("validation error"));
        assertEquals(-1, fragment.pendingPosition);
        // A cancel leaves the earlier status 3 as it was.
        assertEquals(3, ((StickersPackModel) fragment.items.get(1)).pack_status);
    }

    /** Taps the add button of row 1, then the details screen's add button, and answers for WhatsApp. */
    private void addThroughDetails(StickersListFragment fragment, int resultCode, Intent result) throws Exception {
        // The row's tap opens details for a result and records row 1 as the pending position.
        row(fragment, 1).addButton.performClick();
        ShadowActivity list = shadowOf(host.get());
        ShadowActivity.IntentForResult opened = list.getNextStartedActivityForResult();
        assertEquals(StickerPackDetailsActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(1, fragment.pendingPosition);

        // Builds the details screen from the list's own intent, so it opens the same pack.
        StickerPackDetailsActivity details = Robolectric.buildActivity(StickerPackDetailsActivity.class, opened.intent).setup().get();
        details.findViewById(R.id.add_to_whatsapp_button).performClick();
        ShadowActivity.IntentForResult whatsApp = shadowOf(details).getNextStartedActivityForResult();
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", whatsApp.intent.getAction());
        // The add request uses request code 200 and carries the pack's id, name and the provider
        // authority.
        assertEquals(200, whatsApp.requestCode);
        assertEquals("pack_1", whatsApp.intent.getStringExtra("sticker_pack_id"));
        assertEquals("Placeholder pack 1", whatsApp.intent.getStringExtra("sticker_pack_name"));
        assertNotNull(whatsApp.intent.getStringExtra("sticker_pack_authority"));

        // The details screen must finish on the answer, and its own result is then forwarded to
        // the list, in that order.
        shadowOf(details).receiveResult(whatsApp.intent, resultCode, result);
        assertTrue(details.isFinishing());
        list.receiveResult(opened.intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        // Idles 100 ms so the list applies the result before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    // J31: WhatsApp reads the packs on disk through the provider that the add intent names.
    @Test
    public void providerServesThePacksOnDiskAsWhatsAppReadsThem() throws Exception {
        install("pack_1");
        writePersonalPack("personal_1", "Mine");
        // A details screen for the personal pack yields an add intent, and that intent names the
        // provider authority.
        host = Robolectric.buildActivity(StickerPackDetailsActivity.class,
                new Intent(app, StickerPackDetailsActivity.class).putExtra("sticker_pack_id", "personal_1")).setup();
        host.get().findViewById(R.id.add_to_whatsapp_button).performClick();
        Intent add = shadowOf(host.get()).getNextStartedActivityForResult().intent;
        // Every query below is built on this content URI of the named authority.
        Uri base = new Uri.Builder().scheme("content").authority(add.getStringExtra("sticker_pack_authority")).build();
        ContentResolver resolver = app.getContentResolver();

        try (Cursor all = resolver.query(Uri.withAppendedPath(base, "metadata"), null, null, null, null)) {
            // Metadata lists both packs on disk: the installed pack_1 and personal_1.
            assertEquals(2, all.getCount());
        }
        try (Cursor pack = resolver.query(Uri.withAppendedPath(base, "metadata/" + add.getStringExtra("sticker_pack_id")), null, null, null, null)) {
            assertTrue(pack.moveToFirst());
            assertEquals("personal_1", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_identifier")));
            assertEquals("Mine", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_name")));
            assertEquals("Pegatina", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_publisher")));
            assertEquals("tray.png", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_icon")));
        }
        // pack_1 has three stickers, and the first is 1.png.
        try (Cursor stickers = resolver.query(Uri.withAppendedPath(base, "stickers/pack_1"), null, null, null, null)) {
            assertEquals(3, stickers.getCount());
            assertTrue(stickers.moveToFirst());
            assertEquals("1.png", stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
            assertEquals("\uD83D\uDE00", stickers.getString(stickers.getColumnIndexOrThrow("sticker_emoji")));
        }
        // The asset path returns the file's bytes unchanged.
        try (InputStream asset = resolver.openAssetFileDescriptor(Uri.withAppendedPath(base, "stickers_asset/personal_1/2.webp"), "r").createInputStream()) {
            assertArrayEquals(Files.readAllBytes(new File(packFolder("personal_1"), "2.webp").toPath()), asset.readAllBytes());
        }
        // Unknown ids give empty cursors.
        for (String path : new String[]{"metadata/unknown", "stickers/unknown"}) {
            try (Cursor none = resolver.query(Uri.withAppendedPath(base, path), null, null, null, null)) {
                assertEquals(path, 0, none.getCount());
            }
        }
    }

    // J32
    @Test
    public void personalPacksListedWithViewEditAndDelete() throws Exception {
        writePersonalPack("personal_1", "Mine");
        writePersonalPack("personal_2", "Ours");
        install("pack_2");
        StickersListFragment fragment = showPersonal();
        waitFor(() -> packIds(fragment).size() == 2);
        // The extra 500 ms lets any late load land before the exact list is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Only personal packs are listed; the installed pack_2 is left out.
        assertEquals(List.of("personal_1", "personal_2"), packIds(fragment));
        StickerPackViewHolder row = row(fragment, 0);
        assertEquals("Mine", row.titleText.getText().toString());
        assertEquals(96, ((BitmapDrawable) ((ImageView) row.imageList.getChildAt(0)).getDrawable()).getBitmap().getWidth());

        ShadowActivity activity = shadowOf(host.get());
        row.editButton.performClick();
        Intent edit = activity.getNextStartedActivity();
        assertEquals(StickersMakerActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("personal_1", edit.getStringExtra("sticker_pack_id"));
        // The maker opens on the pack's name and three stickers, plus the empty slot; a save it
        // refuses leaves the pack as it was.
        StickersMakerActivity maker = Robolectric.buildActivity(StickersMakerActivity.class, edit).setup().get();
        assertEquals("Mine", maker.nameText.getText().toString());
        // The three stickers plus one empty slot make four.
        assertEquals(4, maker.stickers.size());
        maker.nameText.setText("");
        maker.findViewById(R.id.save_pack).performClick();
        assertEquals("Mine", StickerPackLoader.fetchStickerPack(app, "personal_1").name);

        // Tapping the row itself opens details for that pack.
        row.itemView.performClick();
        Intent view = activity.getNextStartedActivity();
        assertEquals(StickerPackDetailsActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("personal_1", view.getStringExtra("sticker_pack_id"));

        row.deleteButton.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the delete after the confirmation.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(packFolder("personal_1").exists());
        assertEquals(List.of("personal_2"), packIds(fragment));
        // Deleting a personal pack leaves catalogue packs on disk.
        assertTrue(packFolder("pack_2").exists());
    }

    // J33: the list is stopped while the maker is in front, as it is on a device.
    @Test
    public void makerSavesANewPackThatThePersonalListShows() throws Exception {
        StickersListFragment fragment = showPersonal();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(fragment.items.isEmpty());

        fragment.getView().findViewById(R.id.add_pack).performClick();
        Intent open = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(StickersMakerActivity.class.getName(), open.getComponent().getClassName());
        // The list is paused and stopped while the maker is in front.
        host.pause().stop();
        ActivityController<StickersMakerActivity> makerController = Robolectric.buildActivity(StickersMakerActivity.class, open).setup();
        StickersMakerActivity maker = makerController.get();

        // A 200-pixel red PNG in the cache serves as every picked picture.
        File picture = new File(app.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(CatalogueServer.png(200, 0xFFFF0000));
        }
        // Each pick fills the last slot, which is the empty one, so four picks plus a new empty
        // slot give five.
        for (int i = 0; i < 4; i++) {
            pickInto(maker, maker.stickers.size() - 1, Uri.fromFile(picture));
        }
        assertEquals(5, maker.stickers.size());
        // The first slot's remove button drops it.
        slot(maker, 0).removeButton.performClick();
        assertEquals(4, maker.stickers.size());

        // A pack without a name does not pass the validator, nothing is written, and the maker
        // stays open.
        maker.findViewById(R.id.save_pack).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("name"));
        assertFalse(maker.isFinishing());
        // The rejected save creates no stickerpacks folder at all.
        assertFalse(new File(app.getFilesDir(), "stickerpacks").exists());

        maker.nameText.setText("My pack");
        maker.findViewById(R.id.save_pack).performClick();
        assertTrue(maker.isFinishing());
        // Restarting and resuming the list lets it load the newly saved pack.
        host.restart().resume();
        makerController.pause().stop().destroy();

        waitFor(() -> packIds(fragment).size() == 1);
        StickerPack pack = (StickerPack) fragment.items.get(0);
        assertTrue(pack.identifier.startsWith("personal_"));
        assertEquals("My pack", pack.name);
        // Four slots were left after the removal; they hold three stickers and the empty slot, so
        // three are saved.
        assertEquals(3, pack.stickers.size());
        for (String name : new String[]{"contents.json", "tray.png", "1.webp", "2.webp", "3.webp"}) {
            assertTrue(name, new File(packFolder(pack.identifier), name).isFile());
        }
    }

    private StickerViewHolder slot(StickersMakerActivity maker, int position) throws InterruptedException {
        androidx.recyclerview.widget.RecyclerView list = maker.findViewById(R.id.sticker_list);
        // Waits for the maker's list to bind the holder at that position.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return (StickerViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** Taps the slot's image and hands back the picked picture. */
    private void pickInto(StickersMakerActivity maker, int position, Uri picture) throws InterruptedException {
        // Tapping the slot image starts the picker for a result, which the test answers with the
        // picture's file URI.
        slot(maker, position).image.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(maker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(maker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        // Idles 50 ms so the maker adds the picked picture before the next pick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    // J34
    @Test
    @Config(qualifiers = "h240dp")
    public void stickersReadyBroadcastReloadsTheCatalogue() throws Exception {
        StickersListFragment fragment = showCatalogue();
        waitFor(() -> packIds(fragment).size() == 3);
        // Counts the requests so far, so the request sent after the broadcast can be singled out.
        int requests = server.listRequests.size();

        // ACTION_STICKERS_READY, sent through LocalBroadcastManager, makes the list ask the server
        // again.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("ACTION_STICKERS_READY"));
        waitFor(() -> server.listRequests.size() > requests);
        waitFor(() -> packIds(fragment).size() == 5);
        // The request after the broadcast asks for the page after pack_3, and the list grows to
        // five packs.
        assertTrue(server.listRequests.toString(), server.listRequests.get(requests).startsWith("type=i&id=pack_3&l="));
    }
}
