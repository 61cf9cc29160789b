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
        // Dividing by size plus one keeps the last hue short of 360, which would repeat red at hue
        // 0.
        hsv[0] = index * 360f / (size + 1);
        return Color.HSVToColor(255, hsv);
    }
}
