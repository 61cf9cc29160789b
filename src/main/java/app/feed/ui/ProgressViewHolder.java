/*
 * View holder for a row containing progressBar1. The constructor changes nothing on the bar, so
 * its look comes entirely from the inflated layout.
 */
package app.feed.ui;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivio.k20.R;

public class ProgressViewHolder extends RecyclerView.ViewHolder {
    public ProgressViewHolder(View itemView) {
        super(itemView);
        ProgressBar pb = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        int[] colors;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            colors = new int[] { Color.WHITE, 0xFFFF0000 };
        }
    }

}
