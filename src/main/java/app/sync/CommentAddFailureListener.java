/*
 * Logs the exception through Logger.logError when adding a comment document fails. Nothing is
 * retried or shown to the user.
 */
package app.sync;

import com.google.android.gms.tasks.OnFailureListener;
import com.ixvivio.k20.CommentsActivity;

import app.support.Logger;

public class CommentAddFailureListener implements OnFailureListener {
    public CommentAddFailureListener(CommentsActivity activity) {
    }

    @Override
    public void onFailure(Exception e) {
        Logger.logError("Error adding document", e);
    }
}
