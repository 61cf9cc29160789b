/*
 * Handles a tap on a feed row's save button. It animates the view with image_click and reports
 * code 20 with the adapter position; it writes no file itself.
 */
package app.feed.ui;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixvivio.k20.R;

public class ItemSaveClickListener implements View.OnClickListener {
    public final GalleryHolder holder;

    public ItemSaveClickListener(GalleryHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        try {
            view.startAnimation(AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.image_click));
            // A null listener skips the report. Exceptions from the animation or the callback are
            // printed and ignored.
            if (holder.itemListener != null)
                holder.itemListener.onItemClick(holder.getAdapterPosition(), 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
