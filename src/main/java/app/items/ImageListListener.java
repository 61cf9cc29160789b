/*
 * Success callback for an image page query. Each document becomes an ImageModel with image_type 4
 * and its uses count copied into extra1, appended to the list given at construction. While the
 * fragment holds no items, a TitleModel header goes to index 0, and then the whole list goes to
 * setItems.
 */
package app.items;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.ixvivio.k20.R;
import com.ixvivio.k20.data.ImageModel;
import com.ixvivio.k20.data.TitleModel;

import java.util.List;

public class ImageListListener implements OnSuccessListener {
    public final ItemsFragment host;
    public final List list;

    public ImageListListener(ItemsFragment fragment, List list) {
        host = fragment;
        this.list = list;
    }

    @Override
    public void onSuccess(Object o) {
        QuerySnapshot dts = (QuerySnapshot) o;
        for (DocumentSnapshot data : dts.getDocuments()) {

            ImageModel img = new ImageModel();
            img.setData(data.getData());
            img.image_type = 4;
            // extra1 gets uses as decimal text, so uses 12 gives "12"; this runs after setData so
            // it reflects the loaded value.
            img.extra1 = String.valueOf(img.uses);
            list.add(img);
        }

        if (host.items.isEmpty()) {
            TitleModel title = new TitleModel(
                    ItemsFragment.getStringRes(host, R.string.top_title),
                    ItemsFragment.getStringRes(host, R.string.top_text)
            );

            list.add(0, title);
        }

        host.setItems(list);
    }
}
