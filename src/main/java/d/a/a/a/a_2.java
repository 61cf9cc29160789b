package d.a.a.a;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The app's shared helpers for inflating a row and starting a StringBuilder.
 */
public final class a_2 {
    public static View a(ViewGroup v, int layout, ViewGroup parent, boolean attach) {
        return LayoutInflater.from(v.getContext()).inflate(layout, parent, attach);
    }

    public static StringBuilder a(String s) {
        return new StringBuilder(s);
    }
}
