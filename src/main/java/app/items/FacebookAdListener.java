/*
 * Facebook ads banner callback that shares the "banner_tries" and "last_banner_type" preferences
 * with the AdMob listener and records type 2. When an ad loads, it hides progressBar2 if the
 * fragment is attached and resets the count to zero. When loading fails, it logs the message and
 * raises the count, but it does not request another ad itself.
 */
package app.items;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.ixvivio.k20.R;
import com.ixvivio.k20.frg.AdsFragment;

import app.support.Logger;
import app.support.Prefs;

public class FacebookAdListener implements AdListener {
    public final AdsFragment fragment;
    public final View view;

    public FacebookAdListener(AdsFragment fragment, View rootView) {
        this.fragment = fragment;
        view = rootView;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The attachment check guards only the spinner; the preferences below are updated either
        // way.
        if (AdsFragment.isFragmentAttached(fragment))
            view.findViewById(R.id.progressBar2).setVisibility(View.GONE);

        Prefs.putInt("last_banner_type", 2);
        Prefs.putInt("banner_tries", 0);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        try {

            Logger.log("FB BANNER AD ERROR", adError.getErrorMessage());
            Prefs.putInt("last_banner_type", 2);
            int bannerTries = Prefs.getInt("banner_tries", 0);
            Prefs.putInt("banner_tries", bannerTries + 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
