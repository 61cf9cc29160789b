/*
 * Shows a title row: both constructors find the title and body views, and the second also keeps an
 * item listener. bind fills both texts, logs the title and sets a TitleClickListener only when the
 * model has a non-empty action and a listener exists. buildImageUrl is a static helper that turns
 * a channel-name prefix into an http URL ending in ".jpg".
 */
package app.feed.ui;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import app.push.PushSubscriptionManager;
import app.support.Logger;
import app.network.HttpClient;
import app.listener.ItemClickListener;
import com.ixvivio.k20.R;
import com.ixvivio.k20.data.TitleModel;

public class TitleViewHolder extends BaseViewHolder {

    public TextView titleView;
    public TextView bodyView;

    public ItemClickListener listener;


    public TitleViewHolder(View itemView) {
        super(itemView);

        titleView = (TextView)itemView.findViewById(R.id.item_title);
        bodyView =  (TextView)itemView.findViewById(R.id.item_text);
        Typeface font = Typeface.createFromAsset(itemView.getContext().getAssets(),"fonts/font2.otf");

    }

    public TitleViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);

        this.listener = listener;

        titleView = (TextView)itemView.findViewById(R.id.item_title);
        bodyView =  (TextView)itemView.findViewById(R.id.item_text);
        Typeface font = Typeface.createFromAsset(itemView.getContext().getAssets(),"fonts/font2.otf");


    }

    public static String buildImageUrl(String str)
    {
        StringBuilder sb = new StringBuilder();
        String previewImage = str.replace(
                PushSubscriptionManager.channelName,
                sb.append("http://").append(HttpClient.host.split("@")[0]).toString());
        // The builder is emptied so it can be reused for the suffix step.
        sb.setLength(0);

        sb.append(previewImage).append(".jpg");

        previewImage = sb.toString();

        return previewImage;
    }

    public void bind(final TitleModel model) {

        titleView.setText(model.title);
        bodyView.setText(model.description);
        Logger.log(model.title);
        // Rows without an action or listener get no click listener, also when recycled.
        if (model.action != null
                && !model.action.isEmpty()
                && this.listener != null){

                itemView.setOnClickListener(new TitleClickListener(this));

            } else {
                itemView.setOnClickListener(null);
            }
    }

    public static ItemClickListener getListener(TitleViewHolder holder) {
        return holder.listener;
    }
}
