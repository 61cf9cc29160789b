/*
 * Reports action code 1 for a sticker slot only while it shows the add placeholder. A slot that
 * already holds a bitmap ignores taps on its image.
 */
package app.feed.ui;

import android.view.View;

public class StickerImageClickListener implements View.OnClickListener {
    public final StickerViewHolder holder;
    public StickerImageClickListener(StickerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if(holder.sticker != null && holder.sticker.isShow_add()) {
            holder.listener.onItemClick(holder.getAdapterPosition(), 1);
        }
    }
}
