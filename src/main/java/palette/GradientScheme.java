/*
 * Builds a ramp of fixed hue and saturation whose HSV value rises evenly from 0 at the first index
 * to 1 at the last.
 */
package palette;

import android.graphics.Color;

/**
 * Generates colors from gradient lightness, fixed hue and saturation.
 */
public final class GradientScheme implements ColorScheme {

    public final float hsv[] = {0, 0, 0};

    public GradientScheme(float hue, float saturation) {
        hsv[0] = hue;
        hsv[1] = saturation;
    }

    @Override
    public int colorAt(int index, int size) {
        // A size of 1 would make size - 1 zero, so such a palette gets white.
        if (size <= 1) {
            return Color.WHITE;
        }
        hsv[2] = (float) index / (float) (size - 1);
        return Color.HSVToColor(255, hsv);
    }
}
