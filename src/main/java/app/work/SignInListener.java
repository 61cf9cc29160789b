/*
 * Completion callback for the anonymous Firebase sign-in started by UpdateWorker; it logs whether
 * the task succeeded and, on success, asks the worker to add new images.
 */
package app.work;

import app.support.Logger;

import com.ixvivio.k20.wrk.UpdateWorker;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

public class SignInListener implements OnCompleteListener<AuthResult> {

    public final UpdateWorker worker;

    public SignInListener(UpdateWorker worker) {

        this.worker = worker;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        // The success flag is logged before any check, so failed sign-ins are recorded too.
        Logger.log("signInAnonymously:onComplete:" + task.isSuccessful());
        // addNewImages runs only when the worker has a firebaseAuth and task.isSuccessful() is true; its
        // exceptions are printed.
        if (this.worker.firebaseAuth != null) {

            try {
                if (task.isSuccessful()) {
                    worker.addNewImages();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
