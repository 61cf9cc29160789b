/*
 * Common base holder for feed rows; it only hands the row view to RecyclerView.
 */
package app.feed.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}
