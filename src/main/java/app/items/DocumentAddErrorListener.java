package app.items;

import app.support.Logger;

public class DocumentAddErrorListener implements d.d.b.a.n.e_2 {
    public DocumentAddErrorListener(ProfileFragment profileFragment) {
    }

    /**
     * Only logs the failure; nothing is retried or shown to the user.
     */
    @Override
    public void a(Exception e) {
        Logger.log("Error adding document", e);
    }
}
