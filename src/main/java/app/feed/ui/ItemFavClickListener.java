package app.feed.ui;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixvivio.k20.R;

/**
 * Favorite toggle: code 8 when the image is already a favorite, 7 otherwise, decided from
 * model.isFav at tap time.
 */
public class ItemFavClickListener implements View.OnClickListener {
    public final GalleryHolder holder;

    public ItemFavClickListener(GalleryHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        try {
            view.startAnimation(AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.image_click));
            // Any failure here, such as model not yet bound, is swallowed without a log.
            if (holder.itemListener != null) {
                if (holder.model.isFav)
                    holder.itemListener.onItemClick(holder.getAdapterPosition(), 8);
                else
                    holder.itemListener.onItemClick(holder.getAdapterPosition(), 7);
            }
        } catch (Exception e) {
        }
    }
}
