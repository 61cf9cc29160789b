// Stand-in for Firebase Storage: the running copy started by StorageReference.putFile; it wraps a real Task.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Not a Task itself, unlike Firebase's UploadTask.
 */
public class UploadTask {
    private final Task<TaskSnapshot> task;

    UploadTask(Task<TaskSnapshot> task) {
        this.task = task;
    }

    /** The continuation runs on the main thread and receives the finished upload's Task. */
    public <R> Task<R> continueWithTask(Continuation<TaskSnapshot, Task<R>> continuation) {
        return task.continueWithTask(continuation);
    }

    public static class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
