/*
 * Continues GIF paging: given the last document of the previous page, it builds the next
 * "GifItems" page query starting after that document and passes it to ItemsFragment.loadGifPage.
 * Exceptions while building or loading are printed and swallowed.
 */
package app.items;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import app.sync.AppFlags;

public class GifQueryListener implements OnSuccessListener {
    public final ItemsFragment host;
    public final FirebaseFirestore db;

    public GifQueryListener(ItemsFragment fragment, FirebaseFirestore db) {
        host = fragment;
        this.db = db;
    }

    /**
     * Runs only if the document exists. It builds a "GifItems" query newest first by create_date,
     * capped at AppFlags.LIMIT_SIZE.
     */
    @Override
    public void onSuccess(Object o) {
        DocumentSnapshot lastDoc = (DocumentSnapshot) o;
        try {

            // startAfter uses this snapshot as the cursor; when the document is missing, no page
            // is requested.
            if (lastDoc.exists()) {
                Query nextPage = db.collection("GifItems")
                        .orderBy("create_date", Query.Direction.DESCENDING)
                        .startAfter(lastDoc)
                        .limit(AppFlags.LIMIT_SIZE.intValue());

                ItemsFragment.loadGifPage(host, nextPage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
