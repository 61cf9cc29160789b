/*
 * Adapter for a font picker list in CommentsActivity. Each row gets the comment_item background
 * and the choose_font caption, and is drawn in the font at the same position in fonts, loaded from
 * assets/fonts. If the lookup or font load throws, the catch leaves that row with its background
 * and caption but the default typeface.
 */
package app.sync;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvivio.k20.CommentsActivity;
import com.ixvivio.k20.R;

import java.util.List;

public class FontArrayAdapter extends ArrayAdapter<CharSequence> {
    public final List fonts;
    public final CommentsActivity activity;

    public FontArrayAdapter(CommentsActivity activity, Context context, int resource, int textViewResourceId, CharSequence[] objects, List fonts) {
        super(context, resource, textViewResourceId, objects);
        this.activity = activity;
        this.fonts = fonts;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        TextView tv = v.findViewById(android.R.id.text1);
        try {
            tv.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.comment_item));
            // Every row shows the same caption, replacing the objects' own text, so only the
            // typeface tells rows apart.
            tv.setText(R.string.choose_font);
            Typeface myCustomFont = Typeface.createFromAsset(this.activity.getAssets(), "fonts/" + (String) fonts.get(position));
            tv.setTypeface(myCustomFont);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }
}
