/*
 * On a pick tap, it saves the shown image with saveBitmap and reports code 19 with the adapter
 * position and the saved file's absolute path. No animation is played.
 */
package app.feed.ui;

import android.view.View;

public class ItemPickClickListener implements View.OnClickListener {
    public final GalleryHolder holder;

    public ItemPickClickListener(GalleryHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        try {
            if (holder.itemListener != null)
                holder.itemListener.onItemClick(holder.getAdapterPosition(), 19, holder.saveBitmap().getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
