package app.feed.ui;

import android.view.View;

/**
 * Sends action code 19 together with the absolute path of the holder's share file.
 */
public class PathClickListener  implements View.OnClickListener {
    public final GridHolder holder;

    public PathClickListener(GridHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            if(GridHolder.getItemListener(holder) != null)
                GridHolder.getItemListener(holder).onItemClick(holder.getAdapterPosition(),19, GridHolder.getShareFile(holder).getAbsolutePath());
        }catch(Exception e ) {
            e.printStackTrace();
        }
    }
}
