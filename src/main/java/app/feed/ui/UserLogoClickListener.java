/*
 * Reports a tap on the user avatar as action code 31 at the holder's adapter position; with no
 * listener the tap is ignored.
 */
package app.feed.ui;

import android.view.View;

public class UserLogoClickListener implements View.OnClickListener {
    public final UserViewHolder holder;

    public UserLogoClickListener(UserViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder.listener != null) {
            holder.listener.onItemClick(holder.getAdapterPosition(), 31);
        }
    }
}
