/*
 * Plays the click animation on the tapped view, then gives the grid item's adapter position with
 * code 4 to the holder's item listener.
 */
package app.feed.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixvivio.k20.R;

public class GridWhatsappClickListener implements View.OnClickListener {
    public final GridHolder holder;

    public GridWhatsappClickListener(GridHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            Animation a = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.image_click);

            v.startAnimation(a);

            // The report needs a listener; an exception from the animation or the callback is
            // logged and the click ends.
            if(holder.itemListener != null)
                holder.itemListener.onItemClick(holder.getAdapterPosition(),4);
        }catch(Exception e){
            e.printStackTrace();
        }


    }
}
