/*
 * Runs CreateCatsWorker and then CreateImagesWorker directly, outside WorkManager, and checks the
 * status each returns, the rows left in the database and the settings stored in Prefs. The static
 * params and seed helpers are public so other tests can seed the same data; UpdateWorkerTest does
 * this in its setUp.
 */
package com.ixvivio.k20.wrk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.UUID;

import app.database.ImageDatabase;
import app.support.Constants;
import app.support.Prefs;

@RunWith(RobolectricTestRunner.class)
public class SeedWorkersTest {
    private Application app;

    /**
     * With Runnable::run as the background executor, any work the worker hands to it runs at once
     * on the calling thread.
     */
    public static WorkerParameters params() {
        return new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
    }

    /** Fills CATS and LINKS from the bundled data, as the first run does. */
    public static void seed(Context context) {
        new CreateCatsWorker(context, params()).doWork();
        new CreateImagesWorker(context, params()).doWork();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void workersFillCategoriesLinksAndSettings() {
        ListenableWorker.Result cats = new CreateCatsWorker(app, params()).doWork();
        // workerStatus is 1 after success and 0 after failure, as the second test shows.
        assertEquals(1, cats.getOutputData().getInt(Constants.PrefKeys.workerStatus, -1));
        assertEquals(6, ImageDatabase.loadCats(app).size());

        ListenableWorker.Result images = new CreateImagesWorker(app, params()).doWork();
        assertEquals(1, images.getOutputData().getInt(Constants.PrefKeys.workerStatus, -1));
        assertEquals(36, ImageDatabase.getMaxLinkId(app));
        // After seeding, both the highest LINKS id and the dbv setting come to 36.
        assertEquals(36, Prefs.getInt("dbv", 0));
        // The five newest images of each category are marked new.
        assertEquals(5, ImageDatabase.loadCats(app).get(0).newCount);
        // The images worker also stores app settings: the clicks before a full ad, the comments
        // switch and the contact address.
        assertEquals(5, Prefs.getInt(Constants.PrefKeys.clicksToShowFullAds, 0));
        assertTrue(Prefs.getBoolean("show_comments", false));
        assertEquals("support@mail.example", Prefs.getString("contact_us_email", ""));
    }

    @Test
    public void imagesWorkerReportsFailureWhenNoRowWasMade() {
        // A folder where the database file should be makes every write fail.
        assertTrue(app.getDatabasePath("com_ixvivio_k20").mkdirs());
        ListenableWorker.Result result = new CreateImagesWorker(app, params()).doWork();
        assertEquals(0, result.getOutputData().getInt(Constants.PrefKeys.workerStatus, -1));
        // A failed run still reports an alert text alongside the 0 status.
        assertFalse(result.getOutputData().getString("alert").isEmpty());
    }
}
