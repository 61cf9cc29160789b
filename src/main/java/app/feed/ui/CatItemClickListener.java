/*
 * Forwards a click on a category row to the ItemClickListener as action code 1 at the row's
 * current adapter position, and skips the call when the listener is null.
 */
package app.feed.ui;

import android.view.View;

import app.listener.ItemClickListener;

public class CatItemClickListener implements View.OnClickListener {
    public final CatViewHolder holder;
    public final ItemClickListener listener;

    public CatItemClickListener(CatViewHolder holder, ItemClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any exception from the listener is printed and swallowed, so a failing handler does not
        // escape the click dispatch.
        try {
            if(listener != null) listener.onItemClick(holder.getAdapterPosition(), 1);
        }catch (Exception e) {e.printStackTrace();}
    }

}
