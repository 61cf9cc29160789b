package app.items;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageReference;

import app.support.Logger;

public class UploadResultHandler implements Continuation {
    public final StorageReference storageRef;

    public UploadResultHandler(ProfileFragment profileFragment, StorageReference storageRef) {
        this.storageRef = storageRef;
    }

    /**
     * A failed upload is logged and its error is thrown, so the chained task fails with it;
     * otherwise the download URL is fetched. The fragment argument is unused.
     */
    @Override
    public Object then(Task task) throws Exception {
        if (!task.isSuccessful()) {
            //Handle failure
            Logger.log("Upload Error", task.getException());
            throw task.getException();
        }
        return storageRef.getDownloadUrl();
    }
}
