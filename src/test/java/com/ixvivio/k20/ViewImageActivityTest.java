/*
 * Checks the full-screen image viewer against seeded links, counting how many images are still
 * marked unseen. setUp seeds the database through SeedWorkersTest, shown() waits until a new image
 * is drawn, and loadRandomUnseen reports how many images are still unseen after each step.
 */
package com.ixvivio.k20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.drawable.Drawable;

import com.ixvivio.k20.wrk.SeedWorkersTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

import app.database.AppDatabaseHelper;
import app.database.ImageDatabase;

@RunWith(RobolectricTestRunner.class)
public class ViewImageActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SeedWorkersTest.seed(app);
    }

    /**
     * Polls every 20 ms for up to 5 s, sleeping in real time and idling the main looper, until the
     * image view holds a drawable other than before. When time runs out it returns whatever the
     * view holds, which may be null or unchanged.
     */
    private static Drawable shown(ViewImageActivity activity, Drawable before) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while ((activity.imageView.getDrawable() == null || activity.imageView.getDrawable() == before)
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return activity.imageView.getDrawable();
    }

    @Test
    public void viewerShowsAnUnseenImageAndMovesOnWithATap() throws Exception {
        // Only the six images of category 1 are visible.
        ImageDatabase.setCatVisibility(Collections.singletonList("1"), Arrays.asList("2", "3", "4", "5", "6"));
        ViewImageActivity activity = Robolectric.buildActivity(ViewImageActivity.class).setup().get();
        Drawable first = shown(activity, null);
        assertNotNull(first);
        // Showing the first image marks it as seen, leaving 5 of the 6 unseen; the next tap leaves
        // 4.
        assertEquals(5, ImageDatabase.loadRandomUnseen("50").size());

        activity.imageView.performClick();
        Drawable second = shown(activity, first);
        assertNotNull(second);
        assertEquals(4, ImageDatabase.loadRandomUnseen("50").size());

        // With every followed image seen, the marks are reset and the viewer goes on.
        new AppDatabaseHelper(app).getWritableDatabase().execSQL("UPDATE LINKS SET IS_SEEN = 1");
        activity.imageView.performClick();
        assertNotNull(shown(activity, second));
        // After the reset all six are unseen again, and the image shown next is marked seen, which
        // leaves 5.
        assertEquals(5, ImageDatabase.loadRandomUnseen("50").size());
    }

    @Test
    public void viewerWithNoFollowedImageStaysEmpty() {
        // With no links in the table, the viewer sets no image at all.
        new AppDatabaseHelper(app).getWritableDatabase().execSQL("DELETE FROM LINKS");
        assertNull(Robolectric.buildActivity(ViewImageActivity.class).setup().get().imageView.getDrawable());
    }
}
