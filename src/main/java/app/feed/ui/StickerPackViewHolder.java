/*
 * Binds one sticker pack row for two kinds of data. A downloadable pack model shows its metadata,
 * Glide-loaded previews and a status button driven by pack_status. A locally stored pack shows the
 * tray image read from its pack folder. The constructor wires row, add, edit and delete clicks to
 * one ItemClickListener, each with its own action code, and the click listener classes read it
 * through getListener. After the model bind, updateAddButton can be called again on its own to
 * redraw the button when the pack's status changes.
 */
package app.feed.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.listener.ItemClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.ixvivio.k20.R;
import com.ixvivio.k20.data.StickerPack;
import com.ixvivio.k20.data.StickersPackModel;
import com.ixvivio.k20.wa.StickerPackLoader;

import java.io.File;

/**
 * Sticker pack row: metadata, up to preview_images thumbnails and an add or status button.
 * A personal pack's row shows its name and tray, with an edit (code 13) and a delete (code 33)
 * button.
 */
public class StickerPackViewHolder extends BaseViewHolder {

    /**
     * Shared by all four click handlers. The edit and delete lambdas call it without a null check,
     * so it must be non-null whenever those buttons can be tapped.
     */
    public ItemClickListener listener;
    public View rootView;
    /**
     * Set only by bind(StickersPackModel). updateAddButton reads its pack_status, so that bind
     * must run first.
     */
    public StickersPackModel pack;
    public TextView titleText;
    public TextView publisherText;
    public TextView fileSizeText;
    public TextView downloadsText;
    public ImageView addButton;
    public LinearLayout imageList;
    public TextView stickersCountText;
    public ProgressBar progressBar;
    public ImageView editButton;
    public ImageView deleteButton;


    public StickerPackViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        this.rootView = itemView;
        titleText = (TextView) itemView.findViewById(R.id.sticker_pack_title);
        publisherText = (TextView) itemView.findViewById(R.id.sticker_pack_publisher);
        fileSizeText = (TextView) itemView.findViewById(R.id.sticker_pack_filesize);
        addButton = (ImageView) itemView.findViewById(R.id.add_button_on_list);
        downloadsText = (TextView) itemView.findViewById(R.id.sticker_pack_downloads);
        stickersCountText = (TextView) itemView.findViewById(R.id.sticker_pack_stickers_count);
        imageList = (LinearLayout) itemView.findViewById(R.id.sticker_packs_list_item_image_list);
        progressBar = (ProgressBar) itemView.findViewById(R.id.list_progress);
        editButton = (ImageView) itemView.findViewById(R.id.edit_button_on_list);
        deleteButton = (ImageView) itemView.findViewById(R.id.delete_button_on_list);
        this.listener = listener;
        itemView.setOnClickListener(new PackRowClickListener(this));
        addButton.setOnClickListener(new PackAddClickListener(this));
        // These lambdas capture the constructor argument, not the field. Replacing the listener
        // field later changes row and add clicks but not edit and delete.
        editButton.setOnClickListener(v -> listener.onItemClick(getAdapterPosition(), 13));
        deleteButton.setOnClickListener(v -> listener.onItemClick(getAdapterPosition(), 33));
    }

    /**
     * Static accessor that PackAddClickListener and PackRowClickListener use to reach the listener
     * at click time.
     */
    public static ItemClickListener getListener(StickerPackViewHolder h) {
        return h.listener;
    }

    public void bind(StickersPackModel packInfo) {
        this.pack = packInfo;
        final Context context = publisherText.getContext();
        publisherText.setText(packInfo.publisher_name);
        // The system Formatter turns the byte count in download_size into a short, human-readable
        // size string.
        fileSizeText.setText(Formatter.formatShortFileSize(context, packInfo.download_size));
        titleText.setText(packInfo.name);
        // Zero or negative downloads clear the label, so a recycled row does not keep another
        // pack's count.
        if(packInfo.downloads > 0)
            downloadsText.setText("Downloads " + String.valueOf(packInfo.downloads));
        else
            downloadsText.setText("");

        // Counts stickers beyond the first four. stickers_count 10 shows +6, and 4 or fewer shows
        // nothing.
        if(packInfo.stickers_count > 4)
            stickersCountText.setText("+" + String.valueOf(packInfo.stickers_count - 4));
        else
            stickersCountText.setText("");

        // Recycled rows still hold the previous pack's thumbnails, so they are cleared before new
        // ones are added.
        imageList.removeAllViews();
        int numberOfColumns = itemView.getResources().getInteger(R.integer.preview_images);
        // The preview_images integer resource caps the thumbnails. With a cap of 5, a pack with 3
        // previews shows 3 and one with 8 shows 5.
        int actualNumberOfImages = Math.min(numberOfColumns, packInfo.preview_images.size());

        for(int i = 0; i< actualNumberOfImages; i++){
            // A failing preview is printed and skipped, so the remaining thumbnails still appear.
            try {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                ImageView imageView = (ImageView)layoutInflater.inflate(R.layout.sticker_pack_list_item_image, imageList, false);
                // Glide.with(itemView) ties the request to the view, so Glide manages it with that
                // view's lifecycle.
                RequestBuilder<Drawable> request = Glide.with(itemView).load(packInfo.preview_images.get(i));
                // cross-fade the preview in over 100 ms
                request.transition(DrawableTransitionOptions.withCrossFade(100)).into(imageView);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)imageView.getLayoutParams();
                int margin = (this.imageList.getMeasuredWidth() - this.imageList.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size) * numberOfColumns) / (numberOfColumns - 1);
                int end = lp.leftMargin;
                int start = lp.rightMargin;
                imageList.addView(imageView);
            }catch (Exception e) {e.printStackTrace();}
        }
        // Runs after pack is assigned, because the status switch reads it.
        updateAddButton();
    }

    /**
     * Does not set pack, so updateAddButton must not run on a row bound this way.
     */
    public void bind(StickerPack stickerPack) {
        titleText.setText(stickerPack.name);
        imageList.removeAllViews();
        ImageView tray = (ImageView) LayoutInflater.from(itemView.getContext()).inflate(R.layout.sticker_pack_list_item_image, imageList, false);
        File folder = StickerPackLoader.getPackFolder(itemView.getContext(), stickerPack.identifier);
        // BitmapFactory.decodeFile returns null when the tray file is missing or unreadable, which
        // leaves the tray view without an image.
        tray.setImageBitmap(BitmapFactory.decodeFile(new File(folder, stickerPack.trayImageFile).getPath()));
        imageList.addView(tray);
        addButton.setVisibility(View.GONE);
        editButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the row to a visible button with a hidden progress bar, then picks by pack_status.
     * Status 1 shows a plus icon, 2 and 3 show a green check, and 4 hides the button behind the
     * progress bar. Any other value keeps whatever drawable the button already had.
     */
    public final void updateAddButton() {
        addButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        switch (pack.pack_status) {
            case 1:
                addButton.setImageDrawable(VectorDrawableCompat.create(itemView.getResources(), R.drawable.plus_circle, null));
                break;
            case 2:
                addButton.setImageDrawable(VectorDrawableCompat.create(itemView.getResources(), R.drawable.ic_check_circle_green, null));
                break;
            case 3:
                addButton.setImageDrawable(VectorDrawableCompat.create(itemView.getResources(), R.drawable.ic_check_circle_green, null));
                break;
            case 4:
                addButton.setImageDrawable(VectorDrawableCompat.create(itemView.getResources(), R.drawable.plus_circle, null));
                addButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }
}
