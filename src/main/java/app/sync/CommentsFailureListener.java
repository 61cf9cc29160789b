/*
 * Logs "Error adding document" with the exception when a task fails; the activity passed to the
 * constructor is not kept.
 */
package app.sync;

import com.google.android.gms.tasks.OnFailureListener;
import com.ixvivio.k20.CommentsActivity;

import app.support.Logger;

public class CommentsFailureListener implements OnFailureListener
{

    public CommentsFailureListener(CommentsActivity activity)
    {

    }

    @Override
    public void onFailure(Exception e)
    {
        Logger.log("Error adding document", e);
    }
}
