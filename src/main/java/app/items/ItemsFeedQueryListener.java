package app.items;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import app.sync.AppFlags;

public class ItemsFeedQueryListener implements OnSuccessListener {
    public final ItemsFragment host;
    public final FirebaseFirestore db;

    public ItemsFeedQueryListener(ItemsFragment fragment, FirebaseFirestore db) {
        host = fragment;
        this.db = db;
    }

    /**
     * Runs only if the document exists. It builds an "ItemsFeed" query ordered by USES descending,
     * capped at LIMIT_SIZE, and sends it to loadImagePage.
     */
    @Override
    public void onSuccess(Object o) {
        DocumentSnapshot lastDoc = (DocumentSnapshot) o;
        try {

            if (lastDoc.exists()) {
                Query nextPage = db.collection("ItemsFeed")
                        .orderBy("USES", Query.Direction.DESCENDING)
                        .startAfter(lastDoc)
                        .limit(AppFlags.LIMIT_SIZE.intValue());

                ItemsFragment.loadImagePage(host, nextPage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
