/*
 * Applies the font picked in a dialog. It loads assets/fonts/<name> for the clicked index, sets it
 * on the comment input, stores the name as the profile's preferred_font and saves the profile. The
 * which index has to line up with the fonts list used to build the dialog.
 */
package app.sync;

import android.content.DialogInterface;
import android.graphics.Typeface;

import com.ixvivio.k20.CommentsActivity;

import app.support.Logger;

import java.util.List;

public class FontSelectListener implements DialogInterface.OnClickListener {
    public final List fonts;
    public final CommentsActivity activity;

    public FontSelectListener(CommentsActivity activity, List fonts) {
        this.activity = activity;
        this.fonts = fonts;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Typeface myCustomFont = Typeface.createFromAsset(this.activity.getAssets(), "fonts/" + (String) fonts.get(which));
        activity.commentInput.setTypeface(myCustomFont);
        activity.profile.preferred_font = (String) fonts.get(which);
        CommentsActivity.saveProfile(activity);
        Logger.log((String) fonts.get(which));
    }
}
