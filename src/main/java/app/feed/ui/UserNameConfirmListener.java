/*
 * On OK, copies the typed name into the bound UserModel, saves it under the userName preference
 * and reports it with action code 32. With no listener none of this happens; bind() must run
 * first, since holder.user is written.
 */
package app.feed.ui;

import android.view.View;

import app.support.Constants;
import app.support.Prefs;

public class UserNameConfirmListener implements View.OnClickListener {

    public final UserViewHolder holder;

    public UserNameConfirmListener(UserViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.user.user_name = holder.nameText.getText().toString();
            Prefs.putString(Constants.PrefKeys.userName,
                    holder.nameText.getText().toString());
            holder.listener.onItemClick(holder.getAdapterPosition(), 32,
                    holder.nameText.getText().toString());
        }
    }
}
