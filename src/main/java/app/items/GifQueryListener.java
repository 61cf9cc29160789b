package app.items;

import app.sync.AppFlags;

public class GifQueryListener implements d.d.b.a.n.f_2 {
    public final ItemsFragment host;
    public final d.d.d.h.q query;

    public GifQueryListener(ItemsFragment fragment, d.d.d.h.q query) {
        host = fragment;
        this.query = query;
    }

    /**
     * Runs only when dt.a() is true. It builds a "GifItems" query newest first by create_date,
     * capped at AppFlags.LIMIT_SIZE.
     */
    @Override
    public void a(Object o) {
        d.d.d.h.i dt = (d.d.d.h.i) o;
        try {

            if (dt.a()) {
                d.d.d.h.E cl = query.a("GifItems")
                        .a("create_date", d.d.d.h.E.a_2.DESCENDING)
                        .a(dt)
                        .a(AppFlags.LIMIT_SIZE.intValue());

                ItemsFragment.loadFromQuery(host, cl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
