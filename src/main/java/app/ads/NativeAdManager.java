/*
 * Loads a batch of native ads through one AdLoader and hands them out in rotation. loadAds clears
 * the list and requests up to a count taken from Prefs; each ad the SDK returns is appended by
 * NativeAdLoadedListener, and NativeAdListener removes the pending timeout on load. nextNativeAd
 * cycles through the list, and hasNativeAds lets InterstitialAdManager fall back to native ads.
 * The handler, timeout runnable and stop flag are shared with the listener classes through the
 * static accessors.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ixvivio.k20.R;

import app.support.Constants;
import app.support.Logger;
import app.support.Prefs;

import java.util.ArrayList;
import java.util.List;

public class NativeAdManager {
    public static final NativeAdManager instance = new NativeAdManager();
    /**
     * Filled asynchronously by the loaded listener and emptied at the start of each loadAds.
     */
    public List<UnifiedNativeAd> nativeAds = new ArrayList<>();

    /**
     * A Handler built this way binds to the looper of the thread that creates the instance, which
     * happens when the class is first initialized.
     */
    public final Handler handler = new Handler();
    public final Runnable timeoutRunnable = new AdTimeoutRunnable(this);

    public boolean adsStopped = false;

    /**
     * Rotation cursor into nativeAds for nextNativeAd.
     */
    public int nextIndex = 0;

    public Context appContext;

    public static Runnable getTimeoutRunnable(NativeAdManager manager) {
        return manager.timeoutRunnable;
    }

    public static Handler getHandler(NativeAdManager manager) {
        return manager.handler;
    }

    public static List getNativeAds(NativeAdManager manager) {
        return manager.nativeAds;
    }

    public static boolean isAdsStopped(NativeAdManager manager) {
        return manager.adsStopped;
    }

    public NativeAdManager() {
    }

    public void loadAds(Context context) {
        //Native ads are switched off in the preferences
        if (!Prefs.getBoolean(Constants.PrefKeys.nativeStatus, true)) {
            return;
        }

        appContext = context.getApplicationContext();
        // Resets the native retry counter under a literal key rather than a Constants key.
        Prefs.putInt("native_ads_tries", 0);
        Logger.log("Start Ads");
        adsStopped = false;

        nativeAds.clear();

        if (appContext != null) {

            if (adsStopped) {
                Logger.log("Stop Ads");
                return;
            }

            // Unlike the first check, a missing preference counts as false here: if nativeStatus
            // was never stored, the early return is skipped but no ads are requested.
            if (Prefs.getBoolean(Constants.PrefKeys.nativeStatus, false)) {
                NativeAdListener adListener;
                NativeAdLoadedListener adLoadedListener;

                VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
                videoOptionsBuilder.setStartMuted(true);
                videoOptionsBuilder.setClickToExpandRequested(true);
                videoOptionsBuilder.setCustomControlsRequested(true);
                VideoOptions videoOptions = videoOptionsBuilder.build();

                NativeAdOptions.Builder adBuilder = new NativeAdOptions.Builder();

                adBuilder.setVideoOptions(videoOptions);

                // False makes the SDK download image assets instead of returning only their URLs.
                adBuilder.setReturnUrlsForImageAssets(false);

                // The AdChoices icon goes top left when the lang_dir string equals "r", else top right.
                adBuilder.setAdChoicesPlacement(appContext.getString(R.string.lang_dir).equals("r") ? NativeAdOptions.ADCHOICES_TOP_LEFT : NativeAdOptions.ADCHOICES_TOP_RIGHT);

                NativeAdOptions nativeAdOptions = adBuilder.build();

                adLoadedListener = new NativeAdLoadedListener(this);

                adListener = new NativeAdListener(this);

                AdLoader adLoader = new AdLoader.Builder(appContext, "YOUR_NATIVE_AD_UNIT_ID").forUnifiedNativeAd(adLoadedListener).withAdListener(adListener).withNativeAdOptions(nativeAdOptions).build();

                int numberOfAds = Prefs.getInt("NUMBER_OF_ADVANCED_ADS", 2);
                // Zero or negative counts fall back to 2.
                if (numberOfAds <= 0) {
                    numberOfAds = 2;
                }

                // The list was cleared above, so this holds whenever the count is at least 1.
                if (nativeAds.size() < numberOfAds) {
                    // One call asks for several ads; each arrives separately in
                    // NativeAdLoadedListener.
                    adLoader.loadAds(Prefs.buildAdRequest(), numberOfAds);
                }
            }
        }
    }

    public boolean hasNativeAds() {
        return nativeAds.size() > 0;
    }

    public UnifiedNativeAd nextNativeAd() {
        // Wrap-around: with 2 ads the calls return indexes 0, 1, 0, 1, and a cursor past a
        // shrunken list restarts at 0.
        if (nextIndex >= nativeAds.size()) {
            nextIndex = 0;
        }

        if (nativeAds.size() > 0) {
            return nativeAds.get(nextIndex++);
        }
        // An empty list gives null, so callers must check.
        return null;
    }

}
