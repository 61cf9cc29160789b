package palette;

import android.os.Parcelable;

/**
 * Palette of colors that can be written to a {@link android.os.Parcel}.
 */
public interface PaletteInfo extends Parcelable {

    /**
     * Get palette title.
     *
     * @return palette title
     */
    String getTitle();

    /**
     * Get optimal columns number to display list of colors in 2-D form.
     */
    int getColumns();

    /**
     * Palette name.
     *
     * @return palette name
     */
    String name();

    /**
     * Get palette size, i.e. number of colors.
     *
     * @return palette size
     */
    int size();

    /**
     * Get label for color in palette.
     *
     * @param index the zero-based index of the color
     * @return color label, or {@code null} if there is none
     */
    String labelAt(int index);

    /**
     * Get specified color in the palette as an ARGB integer.
     *
     * @param index the zero-based index of the color in the palette
     * @return ARGB integer of specified color
     */
    int colorAt(int index);
}
