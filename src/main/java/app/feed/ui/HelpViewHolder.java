/*
 * Holds the help row's button, text and cover views. The help text starts with the helo string,
 * and the text and cover both start fully transparent. The Runnable chain that begins with
 * HelpCoverFadeOutRunnable later reads helpText and helpButton from these fields.
 */
package app.feed.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivio.k20.R;

public class HelpViewHolder extends BaseViewHolder {

    public ImageView helpButton;
    public TextView helpText;
    public View coverView;

    public HelpViewHolder(View itemView) {
        super(itemView);
        coverView = itemView.findViewById(R.id.cover);
        helpButton = (ImageView) itemView.findViewById(R.id.help_btn);
        helpText = (TextView) itemView.findViewById(R.id.help_text);
        helpText.setAlpha(0);
        helpText.setText(R.string.helo);
        coverView.setAlpha(0);
    }
}
