package app.items;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import app.sync.AppFlags;

public class GifQueryListener implements OnSuccessListener {
    public final ItemsFragment host;
    public final FirebaseFirestore query;

    public GifQueryListener(ItemsFragment fragment, FirebaseFirestore query) {
        host = fragment;
        this.query = query;
    }

    /**
     * Runs only when dt.a() is true. It builds a "GifItems" query newest first by create_date,
     * capped at AppFlags.LIMIT_SIZE.
     */
    @Override
    public void onSuccess(Object o) {
        DocumentSnapshot dt = (DocumentSnapshot) o;
        try {

            if (dt.exists()) {
                Query cl = query.collection("GifItems")
                        .orderBy("create_date", Query.Direction.DESCENDING)
                        .startAfter(dt)
                        .limit(AppFlags.LIMIT_SIZE.intValue());

                ItemsFragment.loadFromQuery(host, cl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
