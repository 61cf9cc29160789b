/*
 * Handles a tap on a grid item's favorite control by playing the click animation on the tapped
 * view and then reporting the item's adapter position to the item listener.
 */
package app.feed.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixvivio.k20.R;

public class FavoriteClickListener  implements View.OnClickListener {
    public final GridHolder holder;

    public FavoriteClickListener(GridHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            Animation a = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.image_click);

            v.startAnimation(a);

            if(holder.itemListener != null) {
                // The code follows the model's current isFav state, e.g. isFav true at position 3
                // sends (3, 8) and false sends (3, 7); any exception here is caught and the tap
                // does nothing.
                if(holder.model.isFav)
                    holder.itemListener.onItemClick(holder.getAdapterPosition(),8);
                else
                    holder.itemListener.onItemClick(holder.getAdapterPosition(),7);
            }

        }catch(Exception e){


        }


    }
}
