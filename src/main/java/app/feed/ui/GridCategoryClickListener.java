/*
 * Handles a tap on a grid cell's category text. It plays the image_click animation on the tapped
 * view, then reports code 24 with the holder's adapter position.
 */
package app.feed.ui;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixvivio.k20.R;

public class GridCategoryClickListener implements View.OnClickListener {
    public final GridHolder holder;

    public GridCategoryClickListener(GridHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        try {
            view.startAnimation(AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.image_click));
            // The position is read at tap time. Any exception is printed and the tap is dropped.
            if (holder.itemListener != null)
                holder.itemListener.onItemClick(holder.getAdapterPosition(), 24);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
