/*
 * Text watcher on the profile form. On every text change it gives the submit button the send_btn
 * background and enables it, as long as the profile fragment is active and has a context. The
 * before and after callbacks do nothing.
 */
package app.items;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixvivio.k20.R;

import androidx.core.content.ContextCompat;

public class ProfileTextWatcher implements TextWatcher {
    public final ProfileFragment host;

    public ProfileTextWatcher(ProfileFragment fragment) {
        host = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // getDrawable needs a live context, so a fragment without one is skipped.
        if (ProfileFragment.isActive(host) && host.getContext() != null) {
            host.submitButton.setBackground(ContextCompat.getDrawable(host.getContext(), R.drawable.send_btn));
            host.submitButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
