package app.items;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import app.sync.AppFlags;

public class ItemsFeedQueryListener implements OnSuccessListener {
    public final ItemsFragment host;
    public final FirebaseFirestore query;

    public ItemsFeedQueryListener(ItemsFragment fragment, FirebaseFirestore query) {
        host = fragment;
        this.query = query;
    }

    /**
     * Runs only when dt.a() is true. It builds an "ItemsFeed" query ordered by USES descending,
     * capped at LIMIT_SIZE, and sends it to loadFromQueryAlt.
     */
    @Override
    public void onSuccess(Object o) {
        DocumentSnapshot dt = (DocumentSnapshot) o;
        try {

            if (dt.exists()) {
                Query cl = query.collection("ItemsFeed")
                        .orderBy("USES", Query.Direction.DESCENDING)
                        .startAfter(dt)
                        .limit(AppFlags.LIMIT_SIZE.intValue());

                ItemsFragment.loadFromQueryAlt(host, cl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
