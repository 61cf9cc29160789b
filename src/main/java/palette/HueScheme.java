package palette;

import android.graphics.Color;

/**
 * Generates colors from different hue of spectrum with fixed lightness and saturation.
 */
public final class HueScheme implements ColorScheme {

    public final float hsv[] = {0, 0, 0};

    public HueScheme(float saturation, float value) {
        hsv[1] = saturation;
        hsv[2] = value;
    }

    @Override
    public int colorAt(int index, int size) {
        // Dividing by size spaces the hues evenly round the circle; the last stays short of 360,
        // which would repeat red at hue 0.
        hsv[0] = index * 360f / size;
        return Color.HSVToColor(255, hsv);
    }
}
