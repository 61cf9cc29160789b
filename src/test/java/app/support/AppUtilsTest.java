/*
 * Checks that AppUtils.resolveUrl picks a GIF link from the stored gifQuality preference, and that
 * resolving a link leaves that preference unchanged.
 */
package app.support;

import static org.junit.Assert.assertEquals;

import com.ixvivio.k20.data.ImageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void aGifLinkFollowsTheChosenQualityAndTheChoiceStays() {
        ImageModel gif = new ImageModel();
        gif.url = "https://gifs.example/g.gif?x=1";
        gif.extra2 = "https://gifs.example/g-small.gif";
        // Before any quality is stored, the main url comes back without its query string.
        assertEquals("https://gifs.example/g.gif", AppUtils.resolveUrl(gif));
        Prefs.putInt(Constants.PrefKeys.gifQuality, 2);
        assertEquals("https://gifs.example/g-small.gif", AppUtils.resolveUrl(gif));
        assertEquals(2, Prefs.getInt(Constants.PrefKeys.gifQuality, 0));
    }
}
