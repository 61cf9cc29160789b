/*
 * Starts banner ads for an ads fragment when a broadcast with action "CONNECTION_OPEN" arrives.
 * The bannerType preference picks the provider and defaults to 1: 1 starts AdMob, 2 starts
 * Facebook ads, and any other value does nothing. Nothing happens if the fragment is not added, is
 * detached or has no rootView yet.
 */
package app.items;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvivio.k20.frg.AdsFragment;

import app.support.Constants;
import app.support.Prefs;

public class ConnectionReceiver extends BroadcastReceiver {

    public final AdsFragment fragment;

    public ConnectionReceiver(AdsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!fragment.isAdded() || fragment.isDetached())
            return;

        int adType = Prefs.getInt(Constants.PrefKeys.bannerType, 1);
        if (fragment.rootView == null) return;

        if (intent.getAction() != null && intent.getAction().equals("CONNECTION_OPEN")) {

            // A failure in either start call is printed and swallowed, so the receiver never
            // throws from here.
            switch (adType) {

                case 1:
                    try {

                        AdsFragment.startAdMob(fragment, fragment.rootView);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {

                        AdsFragment.startFacebookAds(fragment, fragment.rootView);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }

    }
}
