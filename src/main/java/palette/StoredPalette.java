package palette;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Dynamic palette generated from {@link ColorScheme}.
 */
public final class StoredPalette implements PaletteInfo {

    /**
     * {@link Parcelable.Creator} of {@link StoredPalette}.
     */
    public static final Parcelable.Creator<StoredPalette> CREATOR = new StoredPaletteCreator();

    /**
     * Palette title.
     */
    public String title;

    /**
     * Name of palette.
     */
    public String name;

    public int columns;

    public int[] colors;

    /**
     * Used only by the creator; leaves colors null until it fills them in.
     */
    public StoredPalette() {
    }

    /**
     * @param title  palette title
     * @param name   palette name
     * @param scheme scheme producing the colors
     * @param size   number of colors
     */
    public StoredPalette(String title, String name, ColorScheme scheme, int size) {
        this.title = title;
        this.name = name;
        // Colors are computed once here, so later changes to the scheme do not affect this
        // palette.
        colors = new int[size];
        for (int i = 0; i < size; i++) {
            colors[i] = scheme.colorAt(i, size);
        }
        // Same column rule as Palette, e.g. 16 colors give 4 columns.
        columns = (int) Math.floor(Math.sqrt(size));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Title is not written, so it is lost across a parcel round trip.
        dest.writeString(name);
        dest.writeIntArray(colors);
        dest.writeInt(columns);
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
        // Stored palettes never carry labels.
        return null;
    }

    @Override
    public int colorAt(int index) {
        return colors[index];
    }
}
