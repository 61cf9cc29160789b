/*
 * On a tap on the GIF save control, plays the image_click animation on the tapped view, then
 * reports action code 20 at the holder's adapter position to GifViewHolder.getListener. The
 * animation starts before the null check, so it plays even with no listener; failures are logged.
 */
package app.feed.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixvivio.k20.R;

public class GifSaveClickListener implements View.OnClickListener {
    public final GifViewHolder holder;

    public GifSaveClickListener(GifViewHolder holder) {

        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            Animation myAnim = AnimationUtils.loadAnimation(holder.itemView.getContext(),
                    R.anim.image_click);
            v.startAnimation(myAnim);
            if (GifViewHolder.getListener(holder) != null) {
                GifViewHolder.getListener(holder).onItemClick(holder.getAdapterPosition(), 20);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
