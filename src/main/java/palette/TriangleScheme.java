package palette;

import android.graphics.Color;

/**
 * Generates colors of a fixed hue going from black through the full color to white.
 */
public final class TriangleScheme implements ColorScheme {

    public final float hsv[] = {0, 0, 0};

    public TriangleScheme(float hue) {
        hsv[0] = hue;
    }

    @Override
    public int colorAt(int index, int size) {
        // Shifting both by one keeps the first color off pure black and the last off pure white.
        index++;
        size++;
        // First half darkens from full color; e.g. size 3 gives value 0.5, then full color, then
        // saturation 0.5.
        if (index <= size / 2) {
            hsv[1] = 1;
            hsv[2] = index * 2f / size;
        } else {
            hsv[1] = 2 - index * 2f / size;
            hsv[2] = 1;
        }
        return Color.HSVToColor(255, hsv);
    }
}
