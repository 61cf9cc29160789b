package app.sync;

import com.ixvivio.k20.CommentsActivity;

import app.support.Logger;

/**
 * Logs failures of adding a comment document; nothing is shown to the user.
 */
public class CommentAddFailureListener implements d.d.b.a.n.e_2 {
    public CommentAddFailureListener(CommentsActivity activity) {
    }

    @Override
    public void a(Exception e) {
        Logger.logError("Error adding document", e);
    }
}
