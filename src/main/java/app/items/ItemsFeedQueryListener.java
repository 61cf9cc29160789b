package app.items;

import app.sync.AppFlags;

public class ItemsFeedQueryListener implements d.d.b.a.n.f_2 {
    public final ItemsFragment host;
    public final d.d.d.h.q query;

    public ItemsFeedQueryListener(ItemsFragment fragment, d.d.d.h.q query) {
        host = fragment;
        this.query = query;
    }

    /**
     * Runs only when dt.a() is true. It builds an "ItemsFeed" query ordered by USES descending,
     * capped at LIMIT_SIZE, and sends it to loadFromQueryAlt.
     */
    @Override
    public void a(Object o) {
        d.d.d.h.i dt = (d.d.d.h.i) o;
        try {

            if (dt.a()) {
                d.d.d.h.E cl = query.a("ItemsFeed")
                        .a("USES", d.d.d.h.E.a_2.DESCENDING)
                        .a(dt)
                        .a(AppFlags.LIMIT_SIZE.intValue());

                ItemsFragment.loadFromQueryAlt(host, cl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
