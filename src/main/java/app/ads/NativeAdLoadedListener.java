package app.ads;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.support.Logger;

/**
 * Collects each loaded native ad into the manager's shared list, which nextNativeAd cycles
 * through.
 */
public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
	public final NativeAdManager manager;

	public NativeAdLoadedListener(NativeAdManager manager) {
		this.manager = manager;
	}

	@Override
	public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
		//Every time an ad is loaded this method is executed
		// then add it to collection of ads
		NativeAdManager.getNativeAds(manager).add(ad);

		// Logging errors are swallowed so a logging failure never drops an ad that was already
		// added.
		try {
			Crashlytics.setInt("UnifiedNativeAd_Size", NativeAdManager.getNativeAds(manager).size());
			Logger.log("UnifiedNativeAd size", NativeAdManager.getNativeAds(manager).size());
			Logger.log("UnifiedNativeAd Created", ad.getHeadline());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
