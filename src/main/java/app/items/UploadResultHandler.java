package app.items;

import app.support.Logger;

public class UploadResultHandler implements d.d.b.a.n.b_2 {
    public final d.d.d.o.i task;

    public UploadResultHandler(ProfileFragment profileFragment, d.d.d.o.i task) {
        this.task = task;
    }

    /**
     * Failures are only logged, and this.task.a() is returned either way. The fragment argument is
     * unused.
     */
    @Override
    public Object a(d.d.b.a.n.i task) {
        if (!task.e()) {
            //Handle failure
            Logger.log("Upload Error", task.a());
        }
        return this.task.a();
    }
}
