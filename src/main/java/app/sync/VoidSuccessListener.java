/*
 * Success listener for a Void task whose handler does nothing, so success has no visible effect.
 */
package app.sync;

import com.google.android.gms.tasks.OnSuccessListener;
import com.ixvivio.k20.CommentsActivity;

public class VoidSuccessListener implements OnSuccessListener<Void> {
    public VoidSuccessListener(CommentsActivity activity) {
    }

    @Override
    public void onSuccess(Void aVoid) {

    }
}
