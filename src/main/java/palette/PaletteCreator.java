/*
 * Recreates Palette objects from parcels and allocates Palette arrays for the Parcelable
 * machinery.
 */
package palette;

import android.os.Parcel;
import android.os.Parcelable;

public final class PaletteCreator implements Parcelable.Creator<Palette> {

    @Override
    public Palette createFromParcel(Parcel source) {
        // Java evaluates arguments left to right, so the reads follow the write order: title,
        // name, colors, columns, labels.
        return new Palette(
                source.readString(),
                source.readString(),
                source.createIntArray(),
                source.readInt(),
                source.createStringArray());
    }

    @Override
    public Palette[] newArray(int size) {
        return new Palette[size];
    }
}
