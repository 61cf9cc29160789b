// Stand-in for Firebase Storage: a path under the stand-in's storage folder.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path; // "" for the root, else "a/b/c" without leading or trailing slashes

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        if (pathString == null || pathString.isEmpty()) throw new IllegalArgumentException("childName cannot be null or empty");
        StringBuilder joined = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty()) continue;
            if (segment.equals("..")) throw new IllegalArgumentException("childName must not leave the bucket: " + pathString);
            if (joined.length() > 0) joined.append('/');
            joined.append(segment);
        }
        return new StorageReference(storage, joined.toString());
    }

    private File file() {
        return new File(storage.rootDir, path);
    }

    /** Copies the content behind uri (file: or content:) into this reference's file. */
    public UploadTask putFile(Uri uri) {
        if (uri == null) throw new IllegalArgumentException("uri cannot be null");
        return new UploadTask(storage.run(() -> {
            if (path.isEmpty()) throw new IllegalArgumentException("Cannot upload to the root reference");
            File target = file();
            File parent = target.getParentFile();
            if (!parent.isDirectory() && !parent.mkdirs()) throw new FileNotFoundException("Cannot create " + parent);
            File temp = new File(parent, target.getName() + ".part");
            try (InputStream in = storage.context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(temp)) {
                if (in == null) throw new FileNotFoundException("Cannot open " + uri);
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            } catch (IOException e) {
                temp.delete();
                throw e;
            }
            if (!temp.renameTo(target)) throw new FileNotFoundException("Cannot write " + target);
            return new UploadTask.TaskSnapshot();
        }));
    }

    /** The file: Uri of the stored copy; fails when nothing was stored here. */
    public Task<Uri> getDownloadUrl() {
        return storage.run(() -> {
            File f = file();
            // Firebase fails a missing object with a StorageException; this task fails with
            // FileNotFoundException instead.
            if (path.isEmpty() || !f.isFile()) throw new FileNotFoundException("Object does not exist at location: " + path);
            return Uri.fromFile(f);
        });
    }
}
