/*
 * Checks the ColorScheme implementations, whose colorAt(index, count) gives the index-th of count
 * colours. Also checks that Palette and StoredPalette keep their colours, columns and labels
 * through a Parcel. hsv builds the opaque colours used as expected values.
 */
package palette;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaletteTest {

    private static int hsv(float h, float s, float v) {
        return Color.HSVToColor(255, new float[]{h, s, v});
    }

    @Test
    public void gradientRunsFromBlackToWhiteAndOneColorIsWhite() {
        assertEquals(Color.BLACK, ColorScheme.GRAYSCALE.colorAt(0, 5));
        // Brightness runs from 0 to 1 over count - 1 steps, so index 2 of 5 gives 2/4 = 0.5.
        assertEquals(hsv(0, 0, 0.5f), ColorScheme.GRAYSCALE.colorAt(2, 5));
        assertEquals(Color.WHITE, ColorScheme.GRAYSCALE.colorAt(4, 5));
        // A gradient asked for a single colour gives white.
        assertEquals(Color.WHITE, new GradientScheme(120, 1).colorAt(0, 1));
    }

    @Test
    public void hueSchemeSpacesHuesEvenlyShortOfRepeatingRed() {
        assertEquals(Color.RED, ColorScheme.RAINBOW.colorAt(0, 2));
        // Hue steps by 360 / count, so index 1 of 2 lands on 180, cyan, and the last index stays
        // below 360, where red would repeat.
        assertEquals(Color.CYAN, ColorScheme.RAINBOW.colorAt(1, 2));
        // Pastel uses the same spacing at half saturation: index 2 of 3 gives hue 240.
        assertEquals(hsv(240, 0.5f, 1), ColorScheme.PASTEL.colorAt(2, 3));
    }

    @Test
    public void triangleDarkensThenLightens() {
        assertEquals(hsv(120, 1, 0.5f), ColorScheme.GREEN.colorAt(0, 3));
        assertEquals(hsv(120, 1, 1), ColorScheme.GREEN.colorAt(1, 3));
        // Green rises from half brightness to full colour, then lightens toward white as
        // saturation drops.
        assertEquals(hsv(120, 0.5f, 1), ColorScheme.GREEN.colorAt(2, 3));
    }

    @Test
    public void compositeSplitsIndicesAmongSchemes() {
        ColorScheme both = new CompositeScheme(ColorScheme.GRAYSCALE, ColorScheme.RAINBOW);
        assertEquals(Color.BLACK, both.colorAt(0, 4));
        assertEquals(Color.WHITE, both.colorAt(1, 4));
        assertEquals(Color.RED, both.colorAt(2, 4));
        // Four colours split two per scheme, and each scheme is asked with its own count:
        // grayscale 0 and 1 of 2 give black and white, rainbow gives red and cyan.
        assertEquals(Color.CYAN, both.colorAt(3, 4));
        // One colour goes to the first scheme's single colour, with one scheme or more.
        assertEquals(Color.WHITE, new CompositeScheme(ColorScheme.GRAYSCALE).colorAt(0, 1));
        assertEquals(Color.WHITE, new CompositeScheme(ColorScheme.GRAYSCALE, ColorScheme.RAINBOW).colorAt(0, 1));
    }

    @Test
    public void paletteRoundTripsThroughParcel() {
        Palette palette = new Palette("Title", "name", new int[]{1, 2, 3, 4, 5}, 2, new String[]{"a", "b", "c", "d", "e"});
        Parcel parcel = Parcel.obtain();
        palette.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Palette copy = Palette.CREATOR.createFromParcel(parcel);
        assertEquals("Title", copy.getTitle());
        assertEquals("name", copy.name());
        assertArrayEquals(palette.colors, copy.colors);
        assertEquals(2, copy.getColumns());
        assertEquals("c", copy.labelAt(2));
        // Without an explicit column count, ten colours give 3 columns, and a palette without
        // labels returns null.
        assertEquals(3, new Palette("t", "n", new int[10]).getColumns());
        assertNull(new Palette("t", "n", new int[10]).labelAt(0));
    }

    @Test
    public void storedPaletteLosesItsTitleInParcel() {
        StoredPalette palette = new StoredPalette("Reds", "red", ColorScheme.RED, 16);
        // Sixteen colours give 4 columns, each colour taken from the scheme with count 16.
        assertEquals(4, palette.getColumns());
        assertEquals(ColorScheme.RED.colorAt(5, 16), palette.colorAt(5));
        Parcel parcel = Parcel.obtain();
        palette.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        StoredPalette copy = StoredPalette.CREATOR.createFromParcel(parcel);
        // The title is not written to the Parcel, so the copy has none.
        assertNull(copy.getTitle());
        assertEquals("red", copy.name());
        assertArrayEquals(palette.colors, copy.colors);
        assertEquals(4, copy.getColumns());
        assertNull(copy.labelAt(0));
    }
}
