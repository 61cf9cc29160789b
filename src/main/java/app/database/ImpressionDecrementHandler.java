package app.database;

import com.ixvivio.k20.data.ImpressionTotalModel;

import app.support.Prefs;
import d.d.d.c.b.I;
import d.d.d.f.d.c.a.a_2;
import d.d.d.f.d.c.t;
import d.d.d.f.d.la;
import d.d.d.f.j;
import d.d.d.f.r;
import d.d.d.f.s;

/**
 * Moves the single saved vote to the owner's requestId: takes one off the old slot and adds one to
 * the new.
 */
public class ImpressionDecrementHandler implements r {
    public final ImpressionSyncTask owner;

    public ImpressionDecrementHandler(ImpressionSyncTask owner) {
        this.owner = owner;
    }

    @Override
    public s a(j requestContext) {
        ImpressionTotalModel localImpressionModel = (ImpressionTotalModel)
                a_2.a(requestContext.a().getValue(), ImpressionTotalModel.class);
        // With no decodable model the value is passed back unchanged and still reported as
        // handled.
        if (localImpressionModel == null) {
            return new s(true, requestContext.a(), null);
        }

        // Builds the key "app_rating_12"; it holds the last requestId applied, 0 when none.
        String key_temp = "app_rating_" + String.valueOf(12);
        int savedImpressionId = Prefs.a(key_temp, 0);
        if (savedImpressionId == 1) {
            // Counters never go below zero, so a stale saved id with an empty slot changes
            // nothing.
            if (localImpressionModel.impression1 > 0) {
                localImpressionModel.impression1 -= 1;
            }
        } else if (savedImpressionId == 2) {
            if (localImpressionModel.impression2 > 0) {
                localImpressionModel.impression2 -= 1;
            }
        } else if (savedImpressionId == 3) {
            if (localImpressionModel.impression3 > 0) {
                localImpressionModel.impression3 -= 1;
            }
        }
        // Saved before incrementing; a requestId outside 1 to 3 is stored but adds to no slot.
        Prefs.c(key_temp, owner.requestId);

        // increment new
        if (owner.requestId == 1) {
            localImpressionModel.impression1++;
        }
        else if (owner.requestId == 2) {
            localImpressionModel.impression2++;
        }
        else if (owner.requestId == 3) {
            localImpressionModel.impression3++;
        }
        la.a(requestContext.b, localImpressionModel);
        Object serialized = a_2.d(localImpressionModel);
        t.a(serialized);
        requestContext.a.a(requestContext.b, I.a(serialized));
        return new s(true, requestContext.a(), null);
    }

    @Override
    public void a(d.d.d.f.b_2 event, boolean lastOperationRejected, d.d.d.f.a_2 syncCallbackCarrier) {

    }
}
