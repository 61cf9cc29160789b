// Stand-in for Firebase Storage: "uploads" are copies kept in the app's own folder
// <filesDir>/storage/<path>; there is no server. The context comes from the default FirebaseApp.
package com.google.firebase.storage;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseStorage {
    private static FirebaseStorage instance;
    final File rootDir;
    final Context context;
    /** One worker thread keeps uploads and download-URL look-ups in call order. */
    private final Executor executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "storage-stand-in");
        thread.setDaemon(true);
        return thread;
    });

    private FirebaseStorage(Context context) {
        this.context = context;
        this.rootDir = new File(context.getFilesDir(), "storage");
    }

    /** Throws IllegalStateException when no default FirebaseApp has been initialized. */
    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) instance = new FirebaseStorage(FirebaseApp.getInstance().getApplicationContext());
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    <T> Task<T> run(Callable<T> work) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        executor.execute(() -> {
            try {
                source.setResult(work.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }
}
