package app.sync;

import com.ixvivio.k20.CommentsActivity;

/**
 * Empty success callback for calls whose result is not used.
 */
public class VoidSuccessListener implements d.d.b.a.n.f_2<Void> {
    public VoidSuccessListener(CommentsActivity activity) {
    }

    @Override
    public void a(Void aVoid) {

    }
}
