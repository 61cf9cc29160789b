/*
 * Reports a pick on a GIF row: the item listener from GifViewHolder.getListener gets the adapter
 * position with code 19, and any exception is logged.
 */
package app.feed.ui;

import android.view.View;

public class PickClickListener implements View.OnClickListener {
    public final GifViewHolder holder;

    public PickClickListener(GifViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            if(GifViewHolder.getListener(holder) != null)
                GifViewHolder.getListener(holder).onItemClick(holder.getAdapterPosition(),19);
        }catch(Exception e ) {
            e.printStackTrace();
        }
    }
}
