/*
 * Holds the views of one category card and fills them from an ExtraCatModel. The constructor looks
 * up the title, count, new-count and image views, gives the title an asset font and attaches a
 * CategoryClickListener; bind() then sets the image and title. View lookup and font loading sit in
 * separate try blocks, so a failure is logged and construction goes on.
 */
package app.feed.ui;

import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvivio.k20.R;
import com.ixvivio.k20.data.ExtraCatModel;

import app.listener.ItemClickListener;

public class CategoryViewHolder extends RecyclerView.ViewHolder {

    public TextView titleText, countText, newCountText;
    public SimpleDraweeView imageView;
    public ExtraCatModel category;

    public CategoryViewHolder(View view, final ItemClickListener itemClickListener) {
        super(view);
        try {
            titleText = view.findViewById(R.id.itemText);
            countText = view.findViewById(R.id.itemCountText);
            newCountText = view.findViewById(R.id.itemNewCountText);
            imageView = (SimpleDraweeView) view.findViewById(R.id.itemImage);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            Typeface typeFaceArabic = Typeface.createFromAsset(view.getContext().getAssets(),
                    "fonts/font2.otf");

            titleText.setTypeface(typeFaceArabic);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        view.setOnClickListener(new CategoryClickListener(this, itemClickListener));
    }

    public void bind(ExtraCatModel item) {
        category = item;
        // The title is trimmed in the model itself, so later readers of this ExtraCatModel see the
        // trimmed text; a null title throws here, before any view is updated.
        category.title = category.title.trim();

        // A null link clears the image, so a recycled card shows no earlier category's image.
        if (category.link != null) {
            Uri uri = Uri.parse(category.link);
            imageView.setImageURI(uri);
        } else {
            imageView.setImageURI((Uri) null);
        }

        // The count views are blanked on every bind and never filled here, so a recycled card
        // keeps no counts from an earlier category.
        countText.setText("");
        newCountText.setText("");
        titleText.setText("");

        try {
            titleText.setText(category.title);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
