package app.items;

import com.ixvivio.k20.R;
import com.ixvivio.k20.data.GifModel;
import com.ixvivio.k20.data.GifTitleModel;

import java.util.List;

public class GifListListener implements d.d.b.a.n.f_2 {
    public final ItemsFragment host;
    public final List list;

    public GifListListener(ItemsFragment fragment, List list) {
        host = fragment;
        this.list = list;
    }

    @Override
    public void a(Object o) {
        d.d.d.h.G dts = (d.d.d.h.G) o;
        // Each result becomes a GifModel of type 9.
        for (d.d.d.h.i data : dts.h()) {

            GifModel img = new GifModel();
            img.setData(data.b());
            img.image_type = 9;
            list.add(img);
        }

        // A GifTitleModel header goes in only while the fragment's list is empty. It is inserted
        // at index 0 before setItems.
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
