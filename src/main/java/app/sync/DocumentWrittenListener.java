/*
 * Logs the id Firestore assigned to a newly written document once the write succeeds. No other
 * state changes.
 */
package app.sync;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.ixvivio.k20.CommentsActivity;

import app.support.Logger;

public class DocumentWrittenListener implements OnSuccessListener<DocumentReference> {

    public DocumentWrittenListener(CommentsActivity activity) {

    }

    @Override
    public void onSuccess(DocumentReference documentReference) {
        Logger.log("DocumentSnapshot written with ID: " + documentReference.getId());
    }
}
