/*
 * Sends a click on a sticker pack's add button to the row's listener as action code 1 at the row's
 * adapter position. A null listener ignores the click.
 */
package app.feed.ui;

import android.view.View;

public class PackAddClickListener implements View.OnClickListener {
    public final StickerPackViewHolder holder;

    public PackAddClickListener(StickerPackViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if(StickerPackViewHolder.getListener(holder) != null)
            StickerPackViewHolder.getListener(holder).onItemClick(holder.getAdapterPosition(), 1);
    }
}
