/*
 * Reacts to banner ad results from the Google Mobile Ads listener callbacks and keeps a retry
 * count in the "banner_tries" preference. A failed load raises the count and asks the fragment's
 * AdMob view for a fresh load, but only while fewer than five tries were made and the fragment is
 * attached. A successful load resets the count to zero, hides the spinner and shows the banner
 * view. Both paths record banner type 1 as the last one used.
 */
package app.items;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.ixvivio.k20.R;
import com.ixvivio.k20.frg.AdsFragment;

import app.support.Logger;
import app.support.Prefs;

public class BannerAdListener extends AdListener {
    public final AdsFragment fragment;
    public final View view;

    public BannerAdListener(AdsFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        int tries = Prefs.getInt("banner_tries", 0);
        Logger.log("mAdView onAdFailedToLoad", i);
        Prefs.putInt("last_banner_type", 1);
        // Retry cap: with tries at 4 the count becomes 5 and one more load runs; at 5 nothing is
        // retried until onAdLoaded resets it.
        if (tries < 5) {
            try {
                if (AdsFragment.isFragmentAttached(fragment)) {
                    Prefs.putInt("banner_tries", tries + 1);
                    AdRequest adRequest = Prefs.buildAdRequest();
                    AdsFragment.getAdMobView(fragment).loadAd(adRequest);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdLoaded() {
        try {
            // progressBar2 is looked up inside the view given at construction, not the fragment's
            // root.
            view.findViewById(R.id.progressBar2).setVisibility(View.GONE);
            Prefs.putInt("last_banner_type", 1);
            Prefs.putInt("banner_tries", 0);
            view.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdOpened() {

    }
}
