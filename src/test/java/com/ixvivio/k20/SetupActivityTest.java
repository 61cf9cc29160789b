/*
 * Robolectric tests for SetupActivity's topic picker, in first-run mode and in the mode chosen by
 * a setupMode extra of 2. tap() clicks a topic row and idles the looper. visibleCats() reads the
 * categories back from ImageDatabase and returns the sorted ids of the visible ones, so each test
 * can check the saved choice. setUp seeds the app's data before every test.
 */
package com.ixvivio.k20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivio.k20.data.CatModel;
import com.ixvivio.k20.wrk.SeedWorkersTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.database.ImageDatabase;
import app.feed.ui.TopicHolder;
import app.support.Constants;
import app.support.Prefs;

@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SeedWorkersTest.seed(app);
    }

    private static SetupActivity open(Intent intent) {
        SetupActivity activity = Robolectric.buildActivity(SetupActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static TopicHolder tap(SetupActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.topics_list);
        // The row must already be laid out: an off-screen position gives a null holder.
        TopicHolder holder = (TopicHolder) list.findViewHolderForAdapterPosition(position);
        holder.itemView.performClick();
        ShadowLooper.idleMainLooper();
        return holder;
    }

    private List<String> visibleCats() {
        List<String> ids = new ArrayList<>();
        for (CatModel cat : ImageDatabase.loadCats(app)) if (cat.isVisible()) ids.add(cat.id);
        // Sorting makes the comparison independent of storage order.
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void firstRunRefusesFewerThanThreeThenWaitsForTheAppAndSavesTheChoice() {
        SetupActivity activity = open(new Intent(app, SetupActivity.class));
        View next = activity.findViewById(R.id.continue_btn);
        // The seeded data gives six topics.
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.topics_list)).getAdapter().getItemCount());
        tap(activity, 0);
        tap(activity, 2);
        // Two chosen topics are refused with the hint toast, and the screen stays open.
        next.performClick();
        assertEquals(app.getString(R.string.choose_cats_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The third choice shows its selection mark.
        assertEquals(View.VISIBLE, tap(activity, 4).topicSelect.getVisibility());
        // With three chosen topics and appReady still false, a progress dialog waits instead of
        // closing the screen.
        next.performClick();
        TextView progress = activity.progressDialog.findViewById(R.id.progress_text);
        assertEquals(app.getString(R.string.init_wait_text), progress.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());

        // Once appReady turns true, the screen finishes within the next second of looper time and
        // hides the dialog.
        Prefs.putBoolean(Constants.PrefKeys.appReady, true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        assertFalse(activity.progressDialog.isShowing());
        // Positions 0, 2 and 4 were tapped, and they are saved as the visible ids 1, 3 and 5.
        assertEquals(Arrays.asList("1", "3", "5"), visibleCats());
    }

    @Test
    public void followScreenStartsFromTheFollowedTopicsAndSavesAtOnceWhenReady() {
        // Categories 1 to 4 start out followed, so the follow screen opens with them selected.
        ImageDatabase.setCatVisibility(Arrays.asList("1", "2", "3", "4"), Collections.emptyList());
        Prefs.putBoolean(Constants.PrefKeys.appReady, true);
        SetupActivity activity = open(new Intent(app, SetupActivity.class).putExtra(Constants.PrefKeys.setupMode, 2));
        // Tapping a followed topic clears its mark.
        assertEquals(View.INVISIBLE, tap(activity, 0).topicSelect.getVisibility());
        activity.findViewById(R.id.continue_btn).performClick();
        assertTrue(activity.isFinishing());
        // With the app already ready, no progress dialog is created and the choice is saved at the
        // click.
        assertEquals(null, activity.progressDialog);
        assertEquals(Arrays.asList("2", "3", "4"), visibleCats());
    }
}
