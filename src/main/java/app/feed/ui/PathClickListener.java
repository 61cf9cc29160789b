/*
 * On tap, saves the grid holder's bitmap and reports the item position with code 19 and the
 * returned file's absolute path.
 */
package app.feed.ui;

import android.view.View;

public class PathClickListener  implements View.OnClickListener {
    public final GridHolder holder;

    public PathClickListener(GridHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            // saveBitmap only runs when a listener is set; a failed save is logged and nothing is
            // reported.
            if(holder.itemListener != null)
                holder.itemListener.onItemClick(holder.getAdapterPosition(),19, holder.saveBitmap().getAbsolutePath());
        }catch(Exception e ) {
            e.printStackTrace();
        }
    }
}
