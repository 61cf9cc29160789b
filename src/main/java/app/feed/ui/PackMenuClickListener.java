/*
 * Reports a click as action code 14 at a CommentViewHolder's adapter position through its
 * itemListener, and does nothing when no listener is set.
 */
package app.feed.ui;

import android.view.View;

public class PackMenuClickListener implements View.OnClickListener {
    public final CommentViewHolder holder;

    public PackMenuClickListener(CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if(holder.itemListener != null)
            holder.itemListener.onItemClick(holder.getAdapterPosition(), 14);
    }
}
