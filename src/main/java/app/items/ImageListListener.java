package app.items;

import com.ixvivio.k20.R;
import com.ixvivio.k20.data.ImageModel;
import com.ixvivio.k20.data.TitleModel;

import java.util.List;

public class ImageListListener implements d.d.b.a.n.f_2 {
    public final ItemsFragment host;
    public final List list;

    public ImageListListener(ItemsFragment fragment, List list) {
        host = fragment;
        this.list = list;
    }

    @Override
    public void a(Object o) {
        d.d.d.h.G dts = (d.d.d.h.G) o;
        // Each result becomes an ImageModel of type 4. extra1 holds uses as text and is read after
        // setData fills the model.
        for (d.d.d.h.i data : dts.h()) {

            ImageModel img = new ImageModel();
            img.setData(data.b());
            img.image_type = 4;
            img.extra1 = String.valueOf(img.uses);
            list.add(img);
        }

        // A header goes in only while the fragment's list is still empty. It is inserted at index
        // 0, ahead of the new rows.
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
