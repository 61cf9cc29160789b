package app.database;

import com.ixvivio.k20.data.ImpressionTotalModel;

import d.d.b.a.n.i;
import d.d.d.c.b.I;
import d.d.d.f.a_2;
import d.d.d.f.d.c.k;
import d.d.d.f.d.la;
import d.d.d.f.f.s;
import d.d.d.f.t;

/**
 * Either updates the existing totals or, when the snapshot is empty, writes a fresh zeroed model
 * and reports the impression.
 */
public final class ImpressionSyncTask implements t {
    public final d.d.d.f.f_2 dataSource;
    public final int requestId;

    public ImpressionSyncTask(d.d.d.f.f_2 dataSource, int requestId) {
        this.dataSource = dataSource;
        this.requestId = requestId;
    }

    @Override
    public void a(a_2 syncCallbackCarrier) {
        // A non-empty snapshot means totals exist, so the decrement-and-increment handler runs
        // instead of a fresh write.
        if (!syncCallbackCarrier.a.b_4.isEmpty()) {
            dataSource.a(new ImpressionDecrementHandler(this));
        }
        else {
            // The cast result in task is not read afterwards.
            i task = null;
            d.d.d.f.f_2 dataSource = this.dataSource;
            ImpressionTotalModel impressionModel = new ImpressionTotalModel();

            s signal1 = I.a(dataSource.b, (Object) null);
            d.d.d.f.d.c.t.a(dataSource.b);
            la.a(dataSource.b, impressionModel);

            Object serialized = d.d.d.f.d.c.a.a_2.b(impressionModel);
            d.d.d.f.d.c.t.a(serialized);

            s signal2 = I.a(serialized, signal1);
            k taskResult2 = d.d.d.f.d.c.s.a((d.d.d.f.f_2.a_2) null);

            dataSource.a.b(new d.d.d.f.d_2(dataSource, signal2, taskResult2));
            task = (i) taskResult2.a;

            // Only the fresh-write path calls sendImpressions here.
            ImageDatabase.sendImpressions(requestId);
        }
    }

    @Override
    public void a(d.d.d.f.b_2 syncEvent) {

    }
}
