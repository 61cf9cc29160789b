/*
 * Forwards a tap on a title row to the holder's item listener with the adapter position and code
 * 1; with no listener the tap is ignored.
 */
package app.feed.ui;

import android.view.View;

public class TitleClickListener implements View.OnClickListener {
    public final TitleViewHolder holder;

    public TitleClickListener(TitleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if(TitleViewHolder.getListener(holder) != null)
            TitleViewHolder.getListener(holder).onItemClick(holder.getAdapterPosition(),1);
    }
}
