/*
 * Forwards a click on another view to the logo view, so that view runs the logo's own click
 * listener.
 */
package app.items;

import android.view.View;

public class LogoClickForwarder implements View.OnClickListener {
    public final ProfileFragment fragment;

    public LogoClickForwarder(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.logoView.performClick();
    }
}
