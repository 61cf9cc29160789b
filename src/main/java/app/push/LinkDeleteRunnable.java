/*
 * Deletes one row from the local LINKS table, chosen by the "id" entry of a push payload map, and
 * opens and closes an AppDatabaseHelper on each run.
 */
package app.push;

import android.content.Context;

import app.database.AppDatabaseHelper;

import com.ixvivio.k20.fcm.AppFirebaseMessagingService;

import java.util.Map;

public class LinkDeleteRunnable implements Runnable {
    public final AppFirebaseMessagingService service;
    public final Map data;
    public LinkDeleteRunnable(AppFirebaseMessagingService messagingService,  Map data) {
        this.service = messagingService;
        this.data = data;
    }

    @Override
    public void run() {
        AppDatabaseHelper dbHelper;
        final String textId;
        final Context context;
        // An id that is not a String fails the cast here; the error is printed and nothing is
        // deleted.
        try {
            textId = ((String)this.data.get("id"));
            context = service.getApplicationContext();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            dbHelper = new AppDatabaseHelper(context);
            // The id is passed as a bound argument to the ID=? clause.
            dbHelper.getWritableDatabase().delete("LINKS", "ID=?", new String[]{textId});
            dbHelper.close();
        } catch (Exception e) {
        }
    }
}
