/*
 * Tests the static ImageDatabase queries over the data that SeedWorkersTest.seed writes before
 * each test. In that data, category 1 ("Nature") holds images 1, 7, 13, 19, 25 and 31, and
 * category 2 holds 2, 8, 14, 20 and so on. The tests cover paging by last id, the random order's
 * reset of seen marks, favourites per category, the history list, unseen images of visible
 * categories, and saving categories. Several tests set flags with raw SQL through
 * AppDatabaseHelper before querying.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixvivio.k20.data.CatModel;
import com.ixvivio.k20.data.ImageModel;
import com.ixvivio.k20.data.RecyclerItem;
import com.ixvivio.k20.data.TopicModel;
import com.ixvivio.k20.wrk.SeedWorkersTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.support.Prefs;


@RunWith(RobolectricTestRunner.class)
public class ImageDatabaseTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SeedWorkersTest.seed(app);
    }

    private static List<String> ids(List<ImageModel> images) {
        List<String> ids = new ArrayList<>();
        for (ImageModel image : images) ids.add(image.id);
        return ids;
    }

    @Test
    public void categoryImagesArePagedByIdNewestFirst() {
        // The arguments are the category id, the last id already shown ("0" for the first page)
        // and the page size, all as strings; pages run from the highest id down.
        List<ImageModel> first = ImageDatabase.loadCatImages("1", "0", "4");
        assertEquals(Arrays.asList("31", "25", "19", "13"), ids(first));
        assertEquals("Nature", first.get(0).cat_title);
        // The page after id 13 holds only 7 and 1, fewer than the page size.
        assertEquals(Arrays.asList("7", "1"), ids(ImageDatabase.loadCatImages("1", "13", "4")));
    }

    @Test
    public void randomOrderResetsASeenCategoryAndGivesAnEmptyOneNothing() {
        Prefs.putBoolean("SHOW_IMAGES_RANDOMLY", true);
        // Every image of category 1 is marked seen, so the random query finds nothing unseen and
        // resets the marks before returning images, here expected in ascending id order.
        new AppDatabaseHelper(app).getWritableDatabase().execSQL("UPDATE LINKS SET IS_SEEN = 1 WHERE CATS_ID = 1");
        assertEquals(Arrays.asList("1", "7", "13", "19"), ids(ImageDatabase.loadCatImages("1", "0", "4")));
        // Category 9 has no images, so even after a reset the result is empty.
        assertTrue(ImageDatabase.loadCatImages("9", "0", "4").isEmpty());
    }

    @Test
    public void favouriteCategoriesCarryTheirImages() {
        // All four ids belong to category 2.
        new AppDatabaseHelper(app).getWritableDatabase().execSQL("UPDATE LINKS SET IS_FAV = 1 WHERE ID IN (2, 8, 14, 20)");
        List<CatModel> favs = ImageDatabase.getFavCats(app);
        assertEquals(1, favs.size());
        assertEquals("Flowers", favs.get(0).title);
        assertEquals(4, favs.get(0).images_count);
        // images_count counts all four favourites, while images carries three of them.
        assertEquals(3, favs.get(0).images.size());
        assertEquals(4, ImageDatabase.loadCatById(app, "2").images_count);
        // Category 3 has no favourites, so its count is 0.
        assertEquals(0, ImageDatabase.loadCatById(app, "3").images_count);
    }

    @Test
    public void historyListsRecentImagesNewestFirst() {
        for (String id : new String[]{"3", "9"}) {
            ImageModel model = new ImageModel();
            model.id = id;
            model.image_type = 1;
            ImageDatabase.insertHistory(model);
        }
        ImageModel recent = new ImageModel();
        recent.id = "4";
        recent.image_type = 3;
        ImageDatabase.insertHistory(recent);
        // Only the two type-1 inserts come back, newest first; the type-3 insert of id 4 is
        // absent, and the first loaded row carries image_type 3.
        List<ImageModel> history = ImageDatabase.loadRecentImages();
        assertEquals(Arrays.asList("9", "3"), ids(history));
        assertEquals(3, history.get(0).image_type);
    }

    @Test
    public void randomUnseenComesFromVisibleCategoriesAndSkipsSeen() {
        // Category 1 is made visible and categories 2 and 3 hidden; the limit of 50 is above its
        // six images.
        ImageDatabase.setCatVisibility(Collections.singletonList("1"), Arrays.asList("2", "3"));
        List<ImageModel> unseen = ImageDatabase.loadRandomUnseen("50");
        assertEquals(6, unseen.size());
        for (ImageModel image : unseen) assertEquals("1", image.cat_id);
        // Marking 1 and 7 seen leaves four unseen.
        ImageDatabase.markLinksSeen(Arrays.asList("1", "7"));
        List<String> left = ids(ImageDatabase.loadRandomUnseen("50"));
        assertEquals(4, left.size());
        assertTrue(!left.contains("1") && !left.contains("7"));
    }

    @Test
    public void savingCategoriesKeepsTheirVisibility() {
        ImageDatabase.setCatVisibility(Collections.singletonList("2"), Collections.emptyList());
        CatModel cat = new CatModel();
        cat.id = "2";
        cat.title = "Roses";
        CatModel other = new CatModel();
        other.id = "9";
        other.title = "New";
        // Afterwards getTopics lists only these two: category 2 keeps the visibility set above
        // under its new title, and the new category 9 starts unselected.
        ImageDatabase.saveCats(Arrays.asList(cat, other));
        List<RecyclerItem> topics = ImageDatabase.getTopics();
        assertEquals(2, topics.size());
        assertEquals("Roses", ((TopicModel) topics.get(0)).topic_text);
        assertTrue(((TopicModel) topics.get(0)).selected);
        assertTrue(!((TopicModel) topics.get(1)).selected);
    }
}
