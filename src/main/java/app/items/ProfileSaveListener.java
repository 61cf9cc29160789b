/*
 * Submit handler: an empty name is refused with the register toast; otherwise the name is saved
 * locally under profile_name before ProfileFragment.saveProfile writes the profile.
 */
package app.items;

import android.view.View;

import com.ixvivio.k20.R;

import app.support.Prefs;
import app.support.Toaster;

public class ProfileSaveListener implements View.OnClickListener{

    public final ProfileFragment fragment;

    public ProfileSaveListener(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }

    @Override
    public void onClick(View v) {
        // Only an exactly empty string is refused, so a name of only spaces passes.
        if (fragment.nameInput.getText().toString().isEmpty()) {
            Toaster.showStyledToast(fragment.getString(R.string.register), Toaster.ToastConstants.ERROR);
            return;
        }
        Prefs.put("profile_name", fragment.nameInput.getText().toString());
        ProfileFragment.saveProfile(fragment);
    }

}
