/*
 * Logs a failed comment save under the same message as the add failure listener. Nothing is
 * retried or shown.
 */
package app.sync;

import com.google.android.gms.tasks.OnFailureListener;
import com.ixvivio.k20.CommentsActivity;

import app.support.Logger;

public class CommentSaveFailureListener implements OnFailureListener {
    public CommentSaveFailureListener(CommentsActivity activity) {
    }

    @Override
    public void onFailure(Exception e) {
        Logger.logError("Error adding document", e);
    }
}
