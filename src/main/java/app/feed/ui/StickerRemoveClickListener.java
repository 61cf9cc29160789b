/*
 * Reports a tap on a sticker slot's remove button as action code 33 at the slot's adapter
 * position. It calls the listener without a null check.
 */
package app.feed.ui;

import android.view.View;

public class StickerRemoveClickListener implements View.OnClickListener {
    public final StickerViewHolder holder;

    public StickerRemoveClickListener(StickerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.holder.listener.onItemClick(this.holder.getAdapterPosition(), 33);
    }
}
