package palette;

/**
 * Splits the colors evenly among several schemes.
 */
public final class CompositeScheme implements ColorScheme {

    public final ColorScheme[] schemes;

    public CompositeScheme(ColorScheme... schemes) {
        this.schemes = schemes;
    }

    @Override
    public int colorAt(int index, int size) {
        // Section size rounds down, so with a size not divisible by the scheme count the last
        // sections get uneven indices; with fewer colors than schemes each section has one.
        ColorScheme scheme = schemes[index * schemes.length / size];
        int secSize = Math.max(1, size / schemes.length);
        return scheme.colorAt(index % secSize, secSize);
    }
}
