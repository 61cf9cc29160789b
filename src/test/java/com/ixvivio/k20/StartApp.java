package com.ixvivio.k20;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.StandInSeed;
import com.ixvivio.k20.data.TopicModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.items.ItemsFragment;
import app.network.HttpClient;
import app.support.Constants;
import app.support.Prefs;
import stand.catalogue.CatalogueServer;

/**
 * The start command (README): starts the app in Robolectric as a user's tap would and shows what its
 * main screen shows.
 *
 *     mvn -B test -Dtest=StartApp
 *
 * Its name keeps it out of the regular test run. It starts the stand-in servers from stubs/ (the
 * sticker catalogue on a loopback port, and the Firestore seed documents), taps the launcher icon,
 * lets the splash and the bootstrap run until the main screen opens,, prints the title, the tabs and
 * the first rows of the shown list, and saves the screen to target/start-screen.png. On the first
 * run the user follows three categories on the setup screen before the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class StartApp {
    /**
     * Indexed by tab position; a sixth tab would overrun it.
     */
    private static final String[] TAB_NAMES = {"stickers", "top", "new", "categories", "home"};

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // 1. The stand-in servers.
        CatalogueServer catalogue = CatalogueServer.start();
        // Points the app's HTTP calls at the loopback catalogue.
        HttpClient.host = catalogue.host();
        // Returns how many documents it wrote.
        int documents = StandInSeed.load();
        System.out.println("Stand-ins: sticker catalogue at http://" + catalogue.host() + ", Firestore seeded with "
                + documents + " documents from " + StandInSeed.PATH);
        // What the process start does on a device: the manifest's InitializationProvider starts WorkManager.
        AppStartupServiceTest.startWorkManager(app);

        // 2. The tap on the launcher icon; the system then creates the service the splash asks for.
        Intent tap = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        Robolectric.buildService(AppStartupService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        // 3. The splash and its start-up ad run until it opens the next screens; on this first run the
        // bundled data is imported meanwhile, and the setup screen comes first over the main screen.
        List<Intent> opened = new ArrayList<>();
        // Real time, as the background work runs on real threads.
        long end = System.currentTimeMillis() + 30000;
        // Goes on until something has opened and the import has finished; on a first run the
        // splash may move on before the import ends.
        while (System.currentTimeMillis() < end && (opened.isEmpty() || !Prefs.getBoolean(Constants.PrefKeys.appReady, false))) {
            idle(50);
            // Drains every start recorded since the last pass.
            for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) opened.add(next);
        }
        if (opened.isEmpty()) throw new AssertionError("the splash did not go on");
        // The shadow hands back the latest start first: the top screen, then the one under it.
        Intent top = opened.get(0);
        if (top.getComponent().getClassName().equals(SetupActivity.class.getName())) {
            // The user follows the first three categories and goes on.
            SetupActivity setup = Robolectric.buildActivity(SetupActivity.class, top).setup().get();
            // Lets the list lay out its rows before they are tapped.
            idle(100);
            RecyclerView topics = setup.findViewById(R.id.topics_list);
            List<String> chosen = new ArrayList<>();
            // Three, the fewest the setup screen accepts.
            for (int i = 0; i < 3; i++) {
                topics.findViewHolderForAdapterPosition(i).itemView.performClick();
                chosen.add(((TopicModel) setup.topics.get(i)).topic_text);
            }
            setup.findViewById(R.id.continue_btn).performClick();
            // Gives the setup screen time to save and finish; this reports the outcome and does
            // not fail.
            idle(1500);
            System.out.println("Setup: followed " + chosen + (setup.isFinishing() ? ", setup closed" : ", setup still open"));
        }
        // The last start recorded is the bottom screen, the main one; with no setup screen it is
        // the only one.
        StartupActivity main = Robolectric.buildActivity(StartupActivity.class, opened.get(opened.size() - 1)).setup().get();
        Fragment shown = null;
        end = System.currentTimeMillis() + 10000;
        // rows() is empty for null or an unloaded list, so this waits until the shown page has
        // rows, or ten seconds.
        while (System.currentTimeMillis() < end && rows(shown).isEmpty()) {
            idle(100);
            shown = main.pagerAdapter.getItem(main.viewPager.getCurrentItem());
        }

        // 4. What the screen shows.
        CharSequence toolbarTitle = main.toolbar.getTitle();
        // Falls back to the activity title when the toolbar has none.
        System.out.println("Title: " + (toolbarTitle == null || toolbarTitle.length() == 0
                ? main.getTitle() + " (the app's label; the toolbar shows no title on this tab)" : toolbarTitle));
        for (int i = 0; i < main.tabLayout.getTabCount(); i++) {
            Fragment page = main.pagerAdapter.getItem(i);
            System.out.println("Tab " + i + ": " + TAB_NAMES[i] + " (" + page.getClass().getSimpleName() + " type "
                    + page.getArguments().getInt(Constants.PrefKeys.listType) + ")"
                    + (main.tabLayout.getSelectedTabPosition() == i ? "  <- shown" : ""));
        }
        List<String> rows = rows(shown);
        System.out.println("Shown list: " + rows.size() + " rows");
        // At most six rows.
        for (int i = 0; i < Math.min(6, rows.size()); i++) System.out.println("  " + rows.get(i));

        // 5. The screen as a PNG.
        View screen = main.getWindow().getDecorView();
        // Measure and layout come first; unlaid views draw at zero size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory; under mvn that is the project, where target/ exists.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
        catalogue.stop();
    }

    /** Runs the main looper for this long, about as fast as the background threads run. */
    private static void idle(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // Looper time is virtual, so the sleep gives background threads real time to keep pace.
        Thread.sleep(ms);
    }

    /** One line per row of the list: the model's title, id and link, and what its row view shows once laid out. */
    private static List<String> rows(Fragment shown) {
        List<String> rows = new ArrayList<>();
        // Empty until the shown page is an ItemsFragment with an adapter.
        if (!(shown instanceof ItemsFragment) || ((ItemsFragment) shown).adapter == null) return rows;
        RecyclerView list = ((ItemsFragment) shown).list;
        List<?> items = ((ItemsFragment) shown).adapter.items;
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            StringBuilder row = new StringBuilder(item.getClass().getSimpleName());
            for (String name : new String[]{"title", "cat_title", "id", "url", "link"}) {
                Object value = field(item, name);
                if (value != null && !value.toString().isEmpty()) row.append(' ').append(name).append('=').append(value);
            }
            // Rows not laid out have no holder and print only the model.
            RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                row.append("  [").append(holder.getClass().getSimpleName());
                String texts = texts(holder.itemView);
                if (!texts.isEmpty()) row.append(" shows \"").append(texts).append('"');
                row.append(']');
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /**
     * Public fields only, inherited ones included; a model without the field gives null and the
     * name is skipped.
     */
    private static Object field(Object item, String name) {
        try {
            Field f = item.getClass().getField(name);
            return f.get(item);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /**
     * Depth first: the text of each visible TextView, joined with " | ".
     */
    private static String texts(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) return ((TextView) view).getText().toString().trim();
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = texts(((ViewGroup) view).getChildAt(i));
                if (!t.isEmpty()) texts.append(texts.length() > 0 ? " | " : "").append(t);
            }
        }
        return texts.toString();
    }
}
