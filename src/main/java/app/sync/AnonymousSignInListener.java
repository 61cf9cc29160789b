/*
 * Reacts to the end of an anonymous sign-in task by logging the outcome and recording a LOGIN
 * analytics event. On success it tells AppStartupService that sign-in succeeded. It then tags
 * analytics and Crashlytics with the current user's id, if there is one, and with the stored
 * device id.
 */
package app.sync;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.ixvivio.k20.AppStartupService;

import app.support.Analytics;
import app.support.Logger;
import app.support.Prefs;

public class AnonymousSignInListener implements OnCompleteListener<AuthResult>
{
    public final AppStartupService service;

    public AnonymousSignInListener(AppStartupService _service)
    {
        service = _service;
    }

    @Override
    public void onComplete(Task<AuthResult> task)
    {
        Logger.log("signInAnonymously:onComplete:" + task.isSuccessful());

        // Nothing happens when the service has no auth object; the later getAuth calls in this
        // block rely on this check.
        if (AppStartupService.getAuth(service) != null) {
            try {
                if (task.isSuccessful()) {
                    Analytics.logEvent("LOGIN", "LOGIN", "SUCCEED", "SUCCEED");
                    AppStartupService.onSignInSucceeded(service);
                } else {
                    Analytics.logEvent("LOGIN", "LOGIN", "FAILED", "FAILED");
                }

                // The user is read from auth rather than from the task result, so the id is also
                // set after a failed task whenever a user is already signed in.
                FirebaseUser user = AppStartupService.getAuth(service).getCurrentUser();
                if (user != null) {
                    AppStartupService.getAnalytics(service).setUserId(user.getUid());
                    Crashlytics.setUserIdentifier(user.getUid());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A separate try keeps an exception in the user-id step from skipping the device-id
            // tagging.
            try {
                AppStartupService.getAnalytics(service).setUserProperty("dev_id", Prefs.getDeviceId());
                Crashlytics.setString("dev_id", Prefs.getDeviceId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
