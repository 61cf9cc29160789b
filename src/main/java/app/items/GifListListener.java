/*
 * Success callback for a GIF page query. Each returned document becomes a GifModel with image_type
 * 9, appended to the list given at construction. While the fragment holds no items yet, a
 * GifTitleModel header is inserted at index 0. The whole list then goes to setItems.
 */
package app.items;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.ixvivio.k20.R;
import com.ixvivio.k20.data.GifModel;
import com.ixvivio.k20.data.GifTitleModel;

import java.util.List;

public class GifListListener implements OnSuccessListener {
    public final ItemsFragment host;
    public final List list;

    public GifListListener(ItemsFragment fragment, List list) {
        host = fragment;
        this.list = list;
    }

    @Override
    public void onSuccess(Object o) {
        QuerySnapshot dts = (QuerySnapshot) o;
        for (DocumentSnapshot data : dts.getDocuments()) {

            GifModel img = new GifModel();
            img.setData(data.getData());
            img.image_type = 9;
            list.add(img);
        }

        // The header is added only while host.items is empty.
        if (host.items.isEmpty()) {
            GifTitleModel title = new GifTitleModel(
                    ItemsFragment.getStringRes(host, R.string.top_title),
                    ItemsFragment.getStringRes(host, R.string.top_text)
            );

            list.add(0, title);
        }

        host.setItems(list);
    }
}
