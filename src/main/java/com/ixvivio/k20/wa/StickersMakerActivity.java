package com.ixvivio.k20.wa;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixvivio.k20.R;
import com.ixvivio.k20.data.AddStickerModel;
import com.ixvivio.k20.data.StickerPack;
import com.ixvivio.k20.wa.models.Sticker;
import com.ixvivio.k20.wa.models.PackFile;
import com.ixvivio.k20.wa.models.PackEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.adapter.StickerAdapter;
import app.listener.ItemClickListener;
import app.support.Logger;
import app.support.Toaster;

/**
 * Makes a personal pack, or edits the one named by the "sticker_pack_id" extra. The grid holds the
 * picked stickers and ends with one empty slot: tapping it picks an image (code 1), and a filled
 * slot's remove button drops it (code 33). Saving writes the pack to files/stickerpacks/identifier
 * in the same shape as a downloaded pack.
 */
public class StickersMakerActivity extends BaseActivity implements ItemClickListener {
    public static final int PICK_IMAGE = 1;
    public static final int STICKER_SIZE = 512;
    public static final int TRAY_SIZE = 96;

    public List<AddStickerModel> stickers = new ArrayList<>();
    public StickerAdapter adapter;
    public EditText nameText;
    public String identifier;
    public int pickPosition = -1;
    public boolean saved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stickers_maker);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.sticker_maker_title);
        nameText = findViewById(R.id.pack_name);

        identifier = getIntent().getStringExtra("sticker_pack_id");
        if (identifier != null) {
            // Runs before addEmptySlot so the empty slot lands after the loaded stickers.
            loadPack();
        } else {
            identifier = ContentFileParser.PERSONAL_PREFIX + System.currentTimeMillis();
        }
        addEmptySlot();

        adapter = new StickerAdapter(stickers);
        adapter.clickListener = this;
        RecyclerView list = findViewById(R.id.sticker_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(adapter);
        findViewById(R.id.save_pack).setOnClickListener(v -> savePack());
    }

    /**
     * Fills the name and the slots from the pack being edited.
     */
    public final void loadPack() {
        try {
            StickerPack pack = StickerPackLoader.fetchStickerPack(this, identifier);
            // With no contents.json the screen starts empty but keeps the identifier, so saving
            // writes into that pack's folder.
            if (pack == null) {
                return;
            }
            nameText.setText(pack.name);
            File folder = StickerPackLoader.getPackFolder(this, identifier);
            for (Sticker sticker : pack.stickers) {
                File file = new File(folder, sticker.image_file);
                AddStickerModel slot = new AddStickerModel();
                // decodeFile gives null for a file it cannot read. Such a slot has no bitmap, and
                // savePack leaves it out.
                slot.setBitmap(BitmapFactory.decodeFile(file.getPath()), Uri.fromFile(file));
                stickers.add(slot);
            }
        } catch (IllegalStateException e) {
            // A pack that cannot be read is only logged. Any stickers added before the failure
            // stay in the grid.
            Logger.log("Error", e);
        }
    }

    /**
     * Adds the trailing empty slot when it is missing and the pack is not full; true when added.
     */
    public final boolean addEmptySlot() {
        // The cap counts the empty slot too. With 29 stickers the 30th item is the empty slot, and
        // once all 30 are filled no empty slot is added.
        if (stickers.size() < StickerPackValidator.STICKER_COUNT_MAX
                && (stickers.isEmpty() || !stickers.get(stickers.size() - 1).isShow_add())) {
            stickers.add(new AddStickerModel());
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(int position, int viewType) {
        if (position < 0 || position >= stickers.size()) {
            return;
        }
        switch (viewType) {
            case 1: {
                pickPosition = position;
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_IMAGE);
                break;
            }
            case 33: {
                // At 30 filled slots there was no empty slot, so removing one lets addEmptySlot
                // bring it back at the end.
                stickers.remove(position);
                adapter.notifyItemRemoved(position);
                if (addEmptySlot()) {
                    adapter.notifyItemInserted(stickers.size() - 1);
                }
                break;
            }
        }
    }

    @Override
    public void onItemClick(int position, int viewType, String action) {
        // The action text is not used. This works the same as the two-argument form.
        onItemClick(position, viewType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null
                || pickPosition < 0 || pickPosition >= stickers.size()) {
            return;
        }
        Bitmap picked = null;
        try (InputStream input = getContentResolver().openInputStream(data.getData())) {
            // decodeStream gives null for data that is not an image. That case and a failed open
            // both end at the toast below.
            picked = BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            Logger.log("Error", e);
        }
        if (picked == null) {
            Toaster.showStyledToast(getString(R.string.try_again_later), Toaster.ToastConstants.ERROR);
            return;
        }
        // A filled slot can be picked again. Its image is replaced and no slot is added.
        stickers.get(pickPosition).setBitmap(fitSquare(picked, STICKER_SIZE), data.getData());
        adapter.notifyItemChanged(pickPosition);
        // Adds a slot only when the filled slot was the trailing empty one and the grid holds
        // fewer than 30.
        if (addEmptySlot()) {
            adapter.notifyItemInserted(stickers.size() - 1);
        }
    }

    /**
     * The image scaled to fit a transparent square of the given side, centred.
     */
    public static Bitmap fitSquare(Bitmap source, int size) {
        Bitmap square = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Example: 1024x768 into 512 gives scale min(0.5, 0.667) = 0.5, so 512x384. It is drawn
        // from y 64 to 448, leaving transparent bands above and below.
        float scale = Math.min((float) size / source.getWidth(), (float) size / source.getHeight());
        float width = source.getWidth() * scale;
        float height = source.getHeight() * scale;
        RectF target = new RectF((size - width) / 2, (size - height) / 2, (size + width) / 2, (size + height) / 2);
        // A null source rect draws the whole bitmap. The filter flag smooths the downscale.
        new Canvas(square).drawBitmap(source, null, target, new Paint(Paint.FILTER_BITMAP_FLAG));
        return square;
    }

    /**
     * Writes the stickers as 1.webp, 2.webp..., the first one as tray.png and contents.json into a
     * draft folder in the cache, and checks the pack there. Only a valid pack takes its folder's
     * place and closes the screen; otherwise the draft is dropped, the pack on disk stays as it
     * was, the reason is shown and the screen stays so the pack can be fixed and saved again.
     */
    public final void savePack() {
        // Keeps only slots with a bitmap, in grid order. This leaves out the trailing empty slot.
        List<Bitmap> images = new ArrayList<>();
        for (AddStickerModel slot : stickers) {
            if (slot.getBitmap() != null) {
                images.add(slot.getBitmap());
            }
        }
        // Only the minimum needs checking here: the grid never holds more than 30 slots.
        if (images.size() < StickerPackValidator.STICKER_COUNT_MIN) {
            Toaster.showStyledToast("sticker pack must have " + StickerPackValidator.STICKER_COUNT_MIN + " to "
                    + StickerPackValidator.STICKER_COUNT_MAX + " stickers", Toaster.ToastConstants.ERROR);
            return;
        }
        // The validator finds the draft through the files folder of the context it is given.
        Context drafts = new ContextWrapper(this) {
            @Override
            public File getFilesDir() {
                // getCacheDir passes through to the activity, so the draft lands in
                // cache/stickermaker/identifier.
                return new File(getCacheDir(), "stickermaker");
            }
        };
        File draft = StickerPackLoader.getPackFolder(drafts, identifier);
        try {
            // Clears a draft left by an earlier failed save. deleteFolder removes only files one
            // level deep.
            deleteFolder(draft);
            draft.mkdirs();
            PackEntry model = new PackEntry();
            model.identifier = identifier;
            // The name is trimmed, so a blank name fails the validator's name check with its own
            // message.
            model.name = nameText.getText().toString().trim();
            // publisher is never set here, so the PackEntry default is written and passes the
            // publisher check.
            model.tray_image_file = "tray.png";
            model.stickers = new ArrayList<>();
            // The tray is the first sticker scaled to 96x96 and written as PNG.
            writeImage(Bitmap.createScaledBitmap(images.get(0), TRAY_SIZE, TRAY_SIZE, true), Bitmap.CompressFormat.PNG, new File(draft, model.tray_image_file));
            for (int i = 0; i < images.size(); i++) {
                Sticker sticker = new Sticker();
                // Stickers are numbered from 1 in grid order. Emojis stay empty, which the
                // validator accepts.
                sticker.image_file = (i + 1) + ".webp";
                writeImage(images.get(i), Bitmap.CompressFormat.WEBP, new File(draft, sticker.image_file));
                model.stickers.add(sticker);
            }
            PackFile packFile = new PackFile();
            packFile.sticker_packs = new ArrayList<>();
            packFile.sticker_packs.add(model);
            packFile.android_play_store_link = "";
            packFile.ios_app_store_link = "";
            try (OutputStream out = new FileOutputStream(new File(draft, ContentFileParser.CONTENTS_FILE))) {
                // UTF-8 keeps a non-ASCII pack name as written.
                out.write(new Gson().toJson(packFile).getBytes(StandardCharsets.UTF_8));
            }
            // Checks the draft through the drafts context. Any failure throws before the real pack
            // folder is touched.
            StickerPackValidator.verifyStickerPackValidity(drafts, new StickerPack(model));
            // An edited pack is written anew, so stickers removed since are not left behind.
            File folder = StickerPackLoader.getPackFolder(this, identifier);
            deleteFolder(folder);
            // Creates files/stickerpacks when this is the first saved pack.
            folder.getParentFile().mkdirs();
            // renameTo reports failure by returning false rather than throwing, so the result has
            // to be checked.
            if (!draft.renameTo(folder)) {
                throw new IllegalStateException("could not save the sticker pack to " + folder.getPath());
            }
        } catch (Exception e) {
            // On any failure the draft is removed, and the exception's message is what the user
            // sees.
            deleteFolder(draft);
            Logger.log("Error", e);
            Toaster.showStyledToast(e.getMessage(), Toaster.ToastConstants.ERROR);
            return;
        }
        // Read in onDestroy to decide whether to announce the pack.
        saved = true;
        Toaster.showStyledToast(getString(R.string.sticker_pack_saved), Toaster.ToastConstants.ERROR);
        finish();
    }

    /**
     * Deletes the files of a pack folder, then the folder.
     */
    public static void deleteFolder(File folder) {
        // listFiles gives null when the folder does not exist, so a missing folder is skipped.
        // Subfolders are not walked into.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        folder.delete();
    }

    public static void writeImage(Bitmap bitmap, Bitmap.CompressFormat format, File file) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 80 is used for WEBP. PNG is lossless and ignores it. Sticker files are
            // size-checked afterwards by the validator.
            bitmap.compress(format, 80, out);
        }
    }

    /**
     * The new pack is announced only as this screen goes away: the personal list that listens is
     * stopped while this screen is in front, and starts again before this one stops.
     */
    @Override
    protected void onDestroy() {
        if (saved) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_NEW_STICKERS_ADDED"));
        }
        super.onDestroy();
    }
}
