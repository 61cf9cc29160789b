/*
 * Holds the views of one category row and fills them from a CatModel: the image from its link, a
 * formatted image count, a new-images badge and the title. The constructor looks up the views and
 * attaches a CatItemClickListener to the whole row. bind sets everything for a model, while
 * bindCount replaces the stored model and refreshes only the count text.
 */
package app.feed.ui;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;
import app.support.NotificationsAndColors;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvivio.k20.R;
import com.ixvivio.k20.data.CatModel;

import java.util.Locale;

public class CatViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView image;
    public TextView titleText;
    public TextView countText;
    public TextView newCountText;
    public CatModel cat;
    public CatViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        try {
            titleText = (TextView) itemView.findViewById(R.id.itemText);
            countText = (TextView) itemView.findViewById(R.id.itemCountText);
            newCountText = (TextView) itemView.findViewById(R.id.itemNewCountText);
            image = itemView.findViewById(R.id.itemImage);
            ImageView topOverlay = itemView.findViewById(R.id.topItemImage);
            ImageView bottomOverlay = itemView.findViewById(R.id.bottomItemImage);
            ConstraintLayout card = itemView.findViewById(R.id.cat_card);
        }catch (Exception e) { e.printStackTrace();}

        // Attached outside the try block, so the row stays clickable even if a view lookup or cast
        // above throws.
        itemView.setOnClickListener(new CatItemClickListener(this, listener));
    }

    public void bind(CatModel c) {
        this.cat = c;
        NotificationsAndColors.secondaryTextColor(itemView.getContext());

        // A null link leaves the image view as it was.
        if(this.cat.link != null){
            Uri uri = Uri.parse(this.cat.link);
            image.setImageURI(uri);
        }

        // Formatting with an Arabic Locale applies Arabic rules, not the device default, to
        // locale-sensitive conversions in the images_count pattern.
        String i18n = String.format(new Locale("ar"), itemView.getContext().getString(R.string.images_count),
                this.cat.images_count);
        countText.setText(i18n);

        // Picks the message by size: newCount 7 uses new_images_count, 11 uses new_images_count2,
        // and 0 or below hides the badge.
        if(this.cat.newCount > 0){
            newCountText.setVisibility(View.VISIBLE);
            String i18nn = String.format(new Locale("ar"), itemView.getContext()
                    .getString(this.cat.newCount <= 10 ?  R.string.new_images_count : R.string.new_images_count2), this.cat.newCount);
            newCountText.setText(i18nn);
        }else {
            // INVISIBLE keeps the badge's space in the layout, so rows with and without new images
            // keep the same geometry.
            newCountText.setVisibility(View.INVISIBLE);
            newCountText.setText("");
        }
        try {
            titleText.setText(this.cat.title);
        } catch (Exception e) {
            titleText.setText(this.cat.title);
            e.printStackTrace();
        }
    }
    /**
     * Updates only the count text and the stored model, leaving the image, title and badge as they
     * are.
     */
    public void bindCount(CatModel c) {
        this.cat = c;
        String i18n = String.format(new Locale("ar"), itemView.getContext().getString(R.string.images_count),
                this.cat.images_count);
        countText.setText(i18n);
    }
}
