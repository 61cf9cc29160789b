/*
 * Logs "Profile Image Updated" when the task succeeds. The result is cast to Void and otherwise
 * ignored, and the activity is not kept.
 */
package app.sync;

import com.google.android.gms.tasks.OnSuccessListener;
import com.ixvivio.k20.CommentsActivity;

import app.support.Logger;

public class ProfileImageListener implements OnSuccessListener
{

    public ProfileImageListener(CommentsActivity activity)
    {

    }

    @Override
    public void onSuccess(Object o)
    {
        Void aVoid = (Void) o;
        Logger.log("Profile Image Updated");
    }
}
