package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import b.A.Q;

import com.ixvivio.k20.R;

import app.support.Constants;
import app.support.Logger;
import app.support.Prefs;

import d.d.b.a.i.a.Ea;
import d.d.b.a.i.a.GZ;
import d.d.b.a.i.a.Ke;
import d.d.b.a.i.a.PZ;
import d.d.b.a.i.a.Tb;
import d.d.b.a.i.a.mZ;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton holding the loaded native ads and a rotating index used to hand them out one at a
 * time.
 */
public class NativeAdManager {
    public static final NativeAdManager instance = new NativeAdManager();
    public List<d.d.b.a.a.b.i> nativeAds = new ArrayList<>();

    public final Handler handler = new Handler();
    public final Runnable timeoutRunnable = new AdTimeoutRunnable(this);

    public boolean adsStopped = false;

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

    /**
     * Loading is skipped only when the native preference is explicitly false, since the default
     * here is true.
     */
    public void loadAds(Context context) {
        //Native ads are switched off in the preferences
        if (!Prefs.getBoolean(Constants.PrefKeys.nativeStatus, true)) {
            return;
        }

        appContext = context.getApplicationContext();
        Prefs.putInt("native_ads_tries", 0);
        Logger.log("Start Ads");
        // Loading starts with an empty list and the stop flag cleared, so the adsStopped check
        // below never returns on this path.
        adsStopped = false;

        nativeAds.clear();

        if (appContext != null) {

            if (adsStopped) {
                Logger.log("Stop Ads");
                return;
            }

            // This check defaults to false, so when the preference is unset the list is cleared
            // but nothing is requested.
            if (Prefs.getBoolean(Constants.PrefKeys.nativeStatus, false)) {
                NativeAdListener adListener;
                NativeAdLoadedListener adLoadedListener;

                d.d.b.a.a.k.a_2 videoOptionsBuilder = new d.d.b.a.a.k.a_2();
                videoOptionsBuilder.a = true;
                videoOptionsBuilder.c = true;
                videoOptionsBuilder.b = true;
                d.d.b.a.a.k videoOptions = new d.d.b.a.a.k(videoOptionsBuilder, null);

                d.d.b.a.a.b.b_2.a_2 adBuilder = new d.d.b.a.a.b.b_2.a_2();

                adBuilder.a(videoOptions);

                adBuilder.a(false);

                // The value 0 or 1 depends on whether the lang_dir string equals "r".
                adBuilder.a(appContext.getString(R.string.lang_dir).equals("r") ? 0 : 1);

                d.d.b.a.a.b.b_2 nativeAdOptions = adBuilder.a();

                Q.b(appContext, "context cannot be null");
                PZ builder = GZ.a.c.a(appContext, "YOUR_NATIVE_AD_UNIT_ID", new Ke());

                adLoadedListener = new NativeAdLoadedListener(this);
                try {
                    builder.a(new Tb(adLoadedListener));
                } catch (RemoteException e) {
                    d.d.b.a.e.g.g_2.d("Failed to add google native ad listener", e);
                }

                adListener = new NativeAdListener(this);
                try {
                    builder.b(new mZ(adListener));
                } catch (RemoteException e) {
                    d.d.b.a.e.g.g_2.d("Failed to set AdListener.", e);
                }

                try {
                    builder.a(new Ea(nativeAdOptions));
                } catch (RemoteException e) {
                    d.d.b.a.e.g.g_2.d("Failed to specify native ad options", e);
                }

                // If building fails, adLoader stays null and the request below throws.
                d.d.b.a.a.c_2 adLoader = null;
                try {
                    adLoader = new d.d.b.a.a.c_2(appContext, builder.wa());
                } catch (RemoteException e) {
                    d.d.b.a.e.g.g_2.c("Failed to build AdLoader.", e);
                }

                // Zero or negative counts fall back to 2 ads per request.
                int numberOfAds = Prefs.getInt("NUMBER_OF_ADVANCED_ADS", 2);
                if (numberOfAds <= 0) {
                    numberOfAds = 2;
                }

                // The list was just cleared, so this holds whenever numberOfAds is positive.
                if (nativeAds.size() < numberOfAds) {
                    adLoader.a(Prefs.buildAdRequest(), numberOfAds);
                }
            }
        }
    }

    public boolean hasNativeAds() {
        return nativeAds.size() > 0;
    }

    /**
     * Wraps back to the first ad once the index runs past the end; with two ads it returns 0, 1,
     * 0, 1 and so on.
     */
    public d.d.b.a.a.b.i nextNativeAd() {
        if (nextIndex >= nativeAds.size()) {
            nextIndex = 0;
        }

        if (nativeAds.size() > 0) {
            return nativeAds.get(nextIndex++);
        }
        return null;
    }

}
