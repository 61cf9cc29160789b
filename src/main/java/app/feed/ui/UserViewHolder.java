/*
 * Shows the current user's editable name and avatar. The constructor looks up the views, gives the
 * name field an asset font and attaches UserLogoClickListener to the avatar and
 * UserNameConfirmListener to the OK button. bind() stores the UserModel those listeners write to
 * and fills the views from it.
 */
package app.feed.ui;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixvivio.k20.R;
import com.ixvivio.k20.data.UserModel;

import app.listener.ItemClickListener;
import app.support.NotificationsAndColors;

public class UserViewHolder extends BaseViewHolder {
    public final TextView nameText;
    public final ImageView logo;
    public final Button okButton;

    public UserModel user;

    /**
     * Set only in the constructor here; both click listeners check it for null before acting.
     */
    public ItemClickListener listener;

    public UserViewHolder(View view, ItemClickListener listener) {
        super(view);
        this.listener = listener;

        nameText = view.findViewById(R.id.user_name);
        logo = view.findViewById(R.id.user_logo);
        Typeface typeFaceArabic = Typeface.createFromAsset(view.getContext().getAssets(),
                "fonts/font2.otf");

        okButton = view.findViewById(R.id.ok_btn);
        Typeface roman = Typeface.createFromAsset(view.getContext().getAssets(),
                "fonts/1_roman.ttf");
        nameText.setTypeface(roman);

        logo.setOnClickListener(new UserLogoClickListener(this));
        okButton.setOnClickListener(new UserNameConfirmListener(this));
    }

    public void bind(UserModel user) {
        ColorStateList dynamicColor = NotificationsAndColors.secondaryTextColor(itemView.getContext());

        this.user = user;

        // The name colour is taken from the current secondary text colour on every bind.
        nameText.setTextColor(dynamicColor.getDefaultColor());
        // user_name must be non-null; a blank name such as three spaces leaves the field's current
        // text, including anything typed, while a non-blank name replaces it untrimmed.
        if (!user.user_name.trim().isEmpty()) {
            nameText.setText(user.user_name);
        }

        // user_logo must be non-null; a blank value skips the load, so the avatar keeps whatever
        // it last showed.
        if (!user.user_logo.trim().isEmpty()) {
            Uri userPicUri = Uri.parse(user.user_logo);
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate().priority(Priority.HIGH);

            // Same setup as comment avatars: full disk caching, no transition, high priority, and
            // the new request replaces any earlier one on logo.
            Glide.with(itemView.getContext()).asBitmap().load(userPicUri)
                    .apply(requestOptions)
                    .listener(new UserImageRequestListener(this))
                    .into(logo);
        }

    }
}
