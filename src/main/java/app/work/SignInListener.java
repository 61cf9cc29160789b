package app.work;

import app.support.Logger;

import com.ixvivio.k20.wrk.UpdateWorker;

import d.d.b.a.n.d_2;
import d.d.b.a.n.i;

public class SignInListener implements d_2<d.d.d.c.c_2> {

    public final UpdateWorker worker;

    public SignInListener(UpdateWorker worker) {

        this.worker = worker;
    }

    @Override
    public void a(i<d.d.d.c.c_2> task) {
        Logger.log("signInAnonymously:onComplete:" + task.e());
        // addNewImages runs only when the worker has a firebaseAuth and task.e() is true; its
        // exceptions are printed.
        if (this.worker.firebaseAuth != null) {

            try {
                if (task.e()) {
                    worker.addNewImages();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
