/*
 * Recreates StoredPalette objects from parcels by filling an empty instance's fields, and
 * allocates StoredPalette arrays.
 */
package palette;

import android.os.Parcel;
import android.os.Parcelable;

public final class StoredPaletteCreator implements Parcelable.Creator<StoredPalette> {

    @Override
    public StoredPalette createFromParcel(Parcel source) {
        StoredPalette palette = new StoredPalette();
        // Reads follow StoredPalette.writeToParcel's order of name, colors, columns; no title is
        // read, so it stays null.
        palette.name = source.readString();
        palette.colors = source.createIntArray();
        palette.columns = source.readInt();
        return palette;
    }

    @Override
    public StoredPalette[] newArray(int size) {
        return new StoredPalette[size];
    }
}
