/*
 * Sends a click anywhere on a sticker pack row to the row's listener as action code 34, distinct
 * from the add button's code 1. A null listener ignores the click.
 */
package app.feed.ui;

import android.view.View;

public class PackRowClickListener implements View.OnClickListener {
    public final StickerPackViewHolder holder;

    public PackRowClickListener(StickerPackViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if(StickerPackViewHolder.getListener(holder) != null)
            StickerPackViewHolder.getListener(holder).onItemClick(holder.getAdapterPosition(), 34);
    }
}
