package com.ixvivio.k20;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixvivio.k20.wrk.CreateCatsWorker;
import com.ixvivio.k20.wrk.CreateImagesWorker;

import app.ads.InterstitialAdManager;
import app.ads.NativeAdManager;
import app.database.ImageDatabase;
import app.support.Constants;
import app.support.Prefs;
import app.support.Toaster;
import app.sync.AnonymousSignInFailureListener;
import app.sync.AnonymousSignInListener;
import app.sync.CatSyncCallback;
import app.sync.ExtraCatSyncCallback;
import app.sync.RemoteConfigCallback;
import app.sync.RemoteConfigFailureListener;
import app.sync.StartupDataListener;
import app.sync.StartupServiceFailureListener;

/**
 * Bootstrap started by the splash: preloads the ads, fills the database on the first run, then
 * signs in anonymously, loads the profile and the remote config, and syncs the categories once
 * the app is ready. The static helpers are set up by K20Application.
 */
public class AppStartupService extends Service
{
    public FirebaseAuth mAuth;
    public FirebaseAnalytics mFirebaseAnalytics;
    public FirebaseRemoteConfig mFirebaseRemoteConfig;

    public static FirebaseAuth getAuth(AppStartupService service) {
        return service.mAuth;
    }

    public static FirebaseAnalytics getAnalytics(AppStartupService service) {
        return service.mFirebaseAnalytics;
    }

    public static FirebaseRemoteConfig getRemoteConfig(AppStartupService service) {
        return service.mFirebaseRemoteConfig;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Context context = getApplicationContext();
        mAuth = FirebaseAuth.getInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // appReady is set only when the import reports success, so a failed or interrupted first
        // run imports again on the next start.
        if (Prefs.getBoolean(Constants.PrefKeys.appReady, false)) {
            loadAds(context);
        } else {
            // First run: the ads wait for the settings, which the import stores.
            createDatabase(context);
        }
    }

    /** Preloads the full-screen and the native ads, which read the stored settings. */
    private static void loadAds(Context context) {
        InterstitialAdManager.instance.init(context);
        NativeAdManager.instance.loadAds(context);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Signs in again on every start command, not once per process.
        mAuth.signInAnonymously()
                .addOnCompleteListener(new AnonymousSignInListener(this))
                .addOnFailureListener(new AnonymousSignInFailureListener(this));
        // If the process is killed, the system does not restart the service; sign-in waits for the
        // next start.
        return START_NOT_STICKY;
    }

    /**
     * First run: imports the bundled categories, then the bundled settings and images. The ads are
     * preloaded once that work ends; the app is ready when it reports success, and the lists are
     * told to reload.
     */
    public final void createDatabase(Context context) {
        OneTimeWorkRequest cats = new OneTimeWorkRequest.Builder(CreateCatsWorker.class).build();
        OneTimeWorkRequest images = new OneTimeWorkRequest.Builder(CreateImagesWorker.class).build();
        WorkManager workManager = WorkManager.getInstance(context);
        // images runs only after cats succeeds; if cats fails, images fails too and still reaches
        // a finished state below.
        workManager.beginWith(cats).then(images).enqueue();
        workManager.getWorkInfoByIdLiveData(images.getId()).observeForever(workInfo -> {
            if (workInfo == null || !workInfo.getState().isFinished()) {
                return;
            }
            // The ads load whether the import succeeded or not.
            loadAds(context);
            // A missing status reads as 0, so failed work, which sets no output, never marks the
            // app ready.
            if (workInfo.getOutputData().getInt(Constants.PrefKeys.workerStatus, 0) == 1) {
                Prefs.putBoolean(Constants.PrefKeys.appReady, true);
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_ITEMS_UPDATED"));
            } else if (workInfo.getOutputData().getString("alert") != null) {
                Toaster.showStyledToast(workInfo.getOutputData().getString("alert"), Toaster.ToastConstants.ERROR);
            }
        });
    }

    /**
     * Keeps the uid for Prefs.getUid, loads this user's stored profile and starts the remote
     * config chain (fetch, then RemoteConfigCallback activates, then ConfigFetchCallback).
     */
    public static void onSignInSucceeded(AppStartupService service) {
        // Assumes the sign-in just succeeded, so that getCurrentUser is not null.
        String uid = service.mAuth.getCurrentUser().getUid();
        Prefs.putString("uid", uid);
        ImageDatabase.getProfilesRoot()
                .whereEqualTo("UID", uid)
                .get()
                .addOnCompleteListener(new StartupDataListener(service))
                .addOnFailureListener(new StartupServiceFailureListener(service));
        // The profile query and the config fetch run in parallel; neither waits for the other.
        service.mFirebaseRemoteConfig.fetch()
                .addOnCompleteListener(new RemoteConfigCallback(service))
                .addOnFailureListener(new RemoteConfigFailureListener(service));
    }

    /**
     * Reads the categories again only when the remote cats_version is newer than the stored one.
     */
    public static void syncCats(AppStartupService service) {
        long version = service.mFirebaseRemoteConfig.getLong("cats_version");
        // Only a strictly newer version triggers a read; an equal one skips it.
        if (version > Prefs.getLong("cats_version")) {
            FirebaseFirestore.getInstance()
                    .collection("categories")
                    .get()
                    .addOnCompleteListener(new CatSyncCallback(service, version));
        }
    }

    /**
     * Same as syncCats, for extra_categories against extra_cats_version.
     */
    public static void syncExtraCats(AppStartupService service) {
        long version = service.mFirebaseRemoteConfig.getLong("extra_cats_version");
        if (version > Prefs.getLong("extra_cats_version")) {
            FirebaseFirestore.getInstance()
                    .collection("extra_categories")
                    .get()
                    .addOnCompleteListener(new ExtraCatSyncCallback(service, version));
        }
    }
}
