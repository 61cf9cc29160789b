/*
 * Holds a fixed list of ARGB colors with a title, a name, a column count and optional per-color
 * labels, and serves them by index through the palette interface. It is parceled by writeToParcel
 * and rebuilt by PaletteCreator, which reads title, name, colors, columns and labels in the same
 * order, so both must change together.
 */
package palette;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Palette of different colors. Full specification of colors.
 */
public final class Palette implements PaletteInfo {

    /**
     * {@link Parcelable.Creator} of {@link Palette}.
     */
    public static final Parcelable.Creator<Palette> CREATOR = new PaletteCreator();

    public final String title;

    public final String name;

    public final int columns;

    public final int[] colors;

    public final String[] labels;

    public Palette(String title, String name, int[] colors, int columns, String[] labels) {
        this.title = title;
        this.name = name;
        this.colors = colors;
        this.labels = labels;
        this.columns = columns;
    }

    /**
     * Create palette.
     *
     * @param title  palette title
     * @param name   palette name
     * @param colors palette colors
     */
    public Palette(String title, String name, int[] colors) {
        // Columns default to the floor of the square root of the count, so 10 colors give 3
        // columns; labels stay null.
        this(title, name, colors, (int) Math.floor(Math.sqrt(colors.length)), null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int size() {
        return colors.length;
    }

    @Override
    public int getColumns() {
        return columns;
    }

    @Override
    public String labelAt(int index) {
        // Without labels any index gives null and no bounds check is made.
        return labels != null ? labels[index] : null;
    }

    @Override
    public int colorAt(int index) {
        return colors[index];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(name);
        dest.writeIntArray(colors);
        dest.writeInt(columns);
        dest.writeStringArray(labels);
    }
}
