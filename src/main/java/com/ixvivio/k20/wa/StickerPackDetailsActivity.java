package com.ixvivio.k20.wa;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvivio.k20.R;
import com.ixvivio.k20.data.StickerPack;
import com.ixvivio.k20.wa.models.Sticker;

import java.io.File;

import app.support.Logger;

/**
 * Shows one pack on disk: tray, name, publisher and all its stickers, with the button that adds it
 * to WhatsApp. Extras: "sticker_pack_id", "show_up_button", and from a row tap "sticker_start_mode",
 * "sticker_pack_size" and "sticker_pack_url".
 */
public class StickerPackDetailsActivity extends AddStickerPackActivity {

    public enum START_MODE {
        VIEW
    }

    public StickerPack stickerPack;
    public View addButton;
    public View alreadyAddedText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow shows only when the opener passes show_up_button as true.
        getSupportActionBar().setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra("show_up_button", false));

        // A pack that is not (or no longer) on disk has nothing to show, and so does one whose
        // contents.json can't be read.
        String identifier = getIntent().getStringExtra("sticker_pack_id");
        try {
            // A missing sticker_pack_id extra skips the lookup and closes the screen below.
            stickerPack = identifier == null ? null : StickerPackLoader.fetchStickerPack(this, identifier);
        } catch (IllegalStateException e) {
            Logger.log("Error", e);
        }
        if (stickerPack == null) {
            finish();
            // The return is needed because finish() doesn't stop onCreate, and the lines below
            // dereference stickerPack.
            return;
        }
        File folder = StickerPackLoader.getPackFolder(this, stickerPack.identifier);
        getSupportActionBar().setTitle(stickerPack.name);
        ((TextView) findViewById(R.id.pack_name)).setText(stickerPack.name);
        ((TextView) findViewById(R.id.author)).setText(stickerPack.publisher);
        ((ImageView) findViewById(R.id.tray_image)).setImageBitmap(BitmapFactory.decodeFile(new File(folder, stickerPack.trayImageFile).getPath()));

        GridLayout grid = findViewById(R.id.sticker_grid);
        // Each sticker gets one view, in the order listed in contents.json.
        for (Sticker sticker : stickerPack.stickers) {
            ImageView image = (ImageView) getLayoutInflater().inflate(R.layout.sticker_pack_list_item_image, grid, false);
            image.setImageBitmap(BitmapFactory.decodeFile(new File(folder, sticker.image_file).getPath()));
            grid.addView(image);
        }

        addButton = findViewById(R.id.add_to_whatsapp_button);
        alreadyAddedText = findViewById(R.id.already_added_text);
        // WhatsApp's answer closes this screen through AddStickerPackActivity.onActivityResult.
        addButton.setOnClickListener(v -> addStickerPackToWhatsApp(stickerPack.identifier, stickerPack.name));
    }

    /**
     * Checked on each resume, since the pack may have been added in WhatsApp meanwhile.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // stickerPack is null only when onCreate found no pack.
        if (stickerPack != null) {
            boolean added = WhitelistCheck.isWhitelisted(this, stickerPack.identifier);
            stickerPack.setIsWhitelisted(added);
            addButton.setVisibility(added ? View.GONE : View.VISIBLE);
            alreadyAddedText.setVisibility(added ? View.VISIBLE : View.GONE);
        }
    }
}
