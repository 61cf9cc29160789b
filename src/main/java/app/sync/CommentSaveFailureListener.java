package app.sync;

import com.ixvivio.k20.CommentsActivity;

import app.support.Logger;

/**
 * Logs save failures only.
 */
public class CommentSaveFailureListener implements d.d.b.a.n.e_2 {
    public CommentSaveFailureListener(CommentsActivity activity) {
    }

    @Override
    public void a(Exception e) {
        Logger.logError("Error adding document", e);
    }
}
