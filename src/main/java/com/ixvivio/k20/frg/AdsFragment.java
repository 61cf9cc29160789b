/*
 * Hosts a single banner ad whose provider is picked when the view is created. Stored preferences
 * can turn banners off or choose AdMob or Facebook Audience Network, and CommentsActivity always
 * gets the Facebook banner. The chosen init method finds its views in the already inflated root
 * and keeps the ad view in a field, so later lifecycle callbacks can resume, pause and destroy it.
 * A ConnectionReceiver built in onCreate listens for a local "CONNECTION_OPEN" broadcast between
 * onStart and onStop.
 */
package com.ixvivio.k20.frg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.ixvivio.k20.CommentsActivity;
import com.ixvivio.k20.R;

import app.support.Constants;
import app.support.Prefs;
import app.items.BannerAdListener;
import app.items.FacebookAdListener;
import app.items.ConnectionReceiver;

public class AdsFragment extends Fragment {
    /**
     * Set only by initFacebookAds. It stays null on the AdMob path and with the no-ad layout,
     * which onDetach checks for.
     */
    public AdView fbAdView;
    /**
     * Set only by initAdMob and null otherwise, so onResume, onPause and onDestroy guard on it.
     */
    public com.google.android.gms.ads.AdView adMobView;
    /**
     * Created in onCreate so that it exists before onStart registers it.
     */
    public BroadcastReceiver connectionReceiver;

    public View rootView;

    /**
     * Returns false when the fragment has no context or its host activity is finishing. The
     * context is cast to Activity, so the fragment must be hosted by one.
     */
    public static boolean isFragmentAttached(AdsFragment fragment) {
        return !(fragment.getContext() == null || ((Activity) fragment.getContext()).isFinishing());
    }

    // static helpers for callers outside the fragment
    public static void startAdMob(AdsFragment fragment, View view) {
        fragment.initAdMob(view);
    }

    public static com.google.android.gms.ads.AdView getAdMobView(AdsFragment fragment) {
        return fragment.adMobView;
    }

    public static void startFacebookAds(AdsFragment fragment, View view) {
        fragment.initFacebookAds(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        connectionReceiver = new ConnectionReceiver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The banner type defaults to 1 (AdMob) when nothing is stored; 2 selects Facebook.
        int bannerType = Prefs.getInt(Constants.PrefKeys.bannerType, 1);


        // Banners are on by default. When switched off, the placeholder layout is returned and
        // neither ad view is created.
        if (!Prefs.getBoolean(Constants.PrefKeys.bannerStatus, true)) {
            return rootView = inflater.inflate(R.layout.no_ad, container, false);
        }

        // for comment
        if (getActivity() instanceof CommentsActivity) {

            // Inside CommentsActivity the stored banner type is ignored, and the Facebook layout
            // and banner are always used.
            rootView = inflater.inflate(R.layout.fragment_ad2, container, false);

            initFacebookAds(rootView);
            return rootView;
        }

        // The layout follows the same value as the provider: 2 gives fragment_ad2 for Facebook,
        // and anything else gives fragment_ads.
        rootView = inflater.inflate(bannerType == 2 ? R.layout.fragment_ad2 : R.layout.fragment_ads, container, false);


        // Values other than 1 or 2 inflate fragment_ads but load no ad, since no case matches.
        switch (bannerType) {
            case 2:
                initFacebookAds(rootView);
                break;
            case 1:
                initAdMob(rootView);
        }

        return rootView;
    }

    public final void initAdMob(View rootView) {
        // Expects an adView inside the given root, as provided by fragment_ads.
        adMobView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = Prefs.getAdRequest();
        adMobView.loadAd(adRequest);
        // Each AdMob start resets the stored banner_tries count to 0.
        Prefs.setInt("banner_tries", 0);
        adMobView.setAdListener(new BannerAdListener(this, rootView));
    }

    public final void initFacebookAds(View rootView) {
        // test devices
        com.facebook.ads.AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH_1");
        com.facebook.ads.AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH_2");
        com.facebook.ads.AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH_3");
        com.facebook.ads.AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH_4");

        try {
            // Instantiate an AdView view
            fbAdView = new AdView(rootView.getContext(), "YOUR_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);

            // Listen to the banner_ad events
            AdListener adListener = new FacebookAdListener(this, rootView);

            // Attach the listener to the banner
            fbAdView.setAdListener(adListener);
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        // The banner is added to the adPanel container in the root and only then asked to load.
        // fragment_ad2 is expected to provide that container.
        ViewGroup adPanel = rootView.findViewById(R.id.adPanel);
        adPanel.addView(fbAdView);

        fbAdView.loadAd();
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            // setup the connection receiver
            IntentFilter intFilter = new IntentFilter();
            // Only local broadcasts with this exact action reach the receiver. The registration is
            // undone in onStop.
            intFilter.addAction("CONNECTION_OPEN");

            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(connectionReceiver, intFilter);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }


    @Override
    public void onStop() {
        try {
            // Unregistering is skipped when there is no context. Any failure is printed, and the
            // base onStop still runs afterwards.
            if (getContext() != null) {
                LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());

                if (connectionReceiver != null) {
                    lbm.unregisterReceiver(connectionReceiver);
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // AdMob only; the Facebook banner gets no resume or pause calls here.
        if (adMobView != null) {
            adMobView.resume();
        }

    }

    @Override
    public void onPause() {
        if (adMobView != null) {
            adMobView.pause();
        }
        super.onPause();
    }

    /**
     * Called just before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        // The AdMob view is destroyed with the fragment, while the Facebook view is destroyed
        // later, in onDetach.
        try {
            if (adMobView != null) {
                adMobView.destroy();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Called when the fragment is detached from its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Destroys the Facebook banner after the base detach. The field itself is not cleared.
            if (fbAdView != null) {
                fbAdView.destroy();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

}
