/*
 * Defines a scheme that turns a color's index and the total count into an ARGB integer, plus
 * shared instances: a grayscale ramp, eight single-hue ramps keyed by hue in degrees, and two
 * full-spectrum sets.
 */
package palette;

/**
 * Scheme that can produce arbitrary number of colors.
 */
public interface ColorScheme {

    /**
     * Saturation 0 makes every step gray, from black at index 0 to white at the last.
     */
    public static final ColorScheme GRAYSCALE = new GradientScheme(0, 0);

    public static final ColorScheme RED = new TriangleScheme(0);

    public static final ColorScheme ORANGE = new TriangleScheme(37);

    public static final ColorScheme YELLOW = new TriangleScheme(60);

    public static final ColorScheme GREEN = new TriangleScheme(120);

    public static final ColorScheme CYAN = new TriangleScheme(180);

    public static final ColorScheme AZURE = new TriangleScheme(240);

    public static final ColorScheme VIOLET = new TriangleScheme(280);

    public static final ColorScheme MAGENTA = new TriangleScheme(320);

    public static final ColorScheme RAINBOW = new HueScheme(1, 1);

    /**
     * Half saturation over full value gives paler hues than RAINBOW.
     */
    public static final ColorScheme PASTEL = new HueScheme(0.5f, 1);

    /**
     * Compute ARGB integer for a specified color in a scheme.
     */
    int colorAt(int index, int size);
}
