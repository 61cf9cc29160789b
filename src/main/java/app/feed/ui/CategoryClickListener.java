/*
 * Forwards a tap on a category row to the item listener as action code 1 with the holder's adapter
 * position, read at tap time so it follows rebinding; a null listener is skipped and exceptions
 * are logged.
 */
package app.feed.ui;

import android.view.View;

import app.listener.ItemClickListener;

public class CategoryClickListener implements View.OnClickListener {

    public final CategoryViewHolder holder;
    public final ItemClickListener listener;

    public CategoryClickListener(CategoryViewHolder holder, ItemClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(final View v) {
        try {
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition(), 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
