package app.sync;

import com.ixvivio.k20.CommentsActivity;

import app.support.Logger;

/**
 * Logs the id of a written comment document.
 */
public class DocumentWrittenListener implements d.d.b.a.n.f_2<d.d.d.h.h_2> {

    public DocumentWrittenListener(CommentsActivity activity) {

    }

    @Override
    public void a(d.d.d.h.h_2 documentReference) {
        Logger.log("DocumentSnapshot written with ID: " + documentReference.b());
    }
}
