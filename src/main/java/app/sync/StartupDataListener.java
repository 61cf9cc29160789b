/*
 * Handles a Firestore query result. When the task succeeds with at least one document, it passes
 * each document's field map to ProfileStore.setProfile in query order, so with several documents
 * the last one is applied last. A failed task or a null or empty result changes nothing.
 */
package app.sync;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.ixvivio.k20.AppStartupService;

import app.support.ProfileStore;

public class StartupDataListener implements OnCompleteListener<QuerySnapshot>
{
    public StartupDataListener(AppStartupService mCurrentData)
    {

    }

    @Override
    public void onComplete(Task<QuerySnapshot> task)
    {
        if (task.isSuccessful() && task.getResult() != null) {
            if (task.getResult().isEmpty()) {
                return;
            }
            for (QueryDocumentSnapshot document : task.getResult()) {
                ProfileStore.setProfile(document.getData());
            }
        }
    }
}
