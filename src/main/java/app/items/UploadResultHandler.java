package app.items;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageReference;

import app.support.Logger;

public class UploadResultHandler implements Continuation {
    public final StorageReference task;

    public UploadResultHandler(ProfileFragment profileFragment, StorageReference task) {
        this.task = task;
    }

    /**
     * Failures are only logged, and this.task.a() is returned either way. The fragment argument is
     * unused.
     */
    @Override
    public Object then(Task task) {
        if (!task.isSuccessful()) {
            //Handle failure
            Logger.log("Upload Error", task.getException());
        }
        return this.task.getDownloadUrl();
    }
}
