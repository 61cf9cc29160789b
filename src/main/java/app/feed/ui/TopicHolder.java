/*
 * Shows one topic in a RecyclerView list: its text, an image loaded through ImageLoader, and a
 * selection mark. The constructor finds the views, sets the asset font and makes the whole row
 * clickable through TopicClickListener. bindTopic sets everything and starts the image load with
 * an ImageLoadListener tied to this holder. updateSelection changes only the selection visuals.
 */
package app.feed.ui;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import app.support.GlideRequestBuilder;
import app.listener.ItemClickListener;
import com.bumptech.glide.RequestBuilder;
import com.ixvivio.k20.R;
import com.ixvivio.k20.data.TopicModel;

public class TopicHolder extends RecyclerView.ViewHolder {
    public TextView topicText;
    public ImageView topicImage;
    public ImageView topicSelect;
    public Typeface font;
    public TopicModel topic;
    /**
     * If a view lookup throws, the font step's own try catches the follow-on failure, and the row
     * click listener is still attached.
     */
    public TopicHolder(View view, ItemClickListener itemListener) {
        super(view);
        try {
            topicText=view.findViewById(R.id.topicText);
            topicImage=view.findViewById(R.id.topicImage);
            topicSelect=view.findViewById(R.id.topicSelect);
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            font=Typeface.createFromAsset(view.getContext().getAssets(), "fonts/font2.otf");
            topicText.setTypeface(font);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        view.setOnClickListener(new TopicClickListener(this, itemListener));
    }
    public void bindTopic(TopicModel topicModel)
    {
        this.topic=topicModel;
        // Strips a fixed text prefix and trims, writing the result back into the model, so
        // rebinding the same model sees the cleaned text.
        topic.topic_text=topic.topic_text.replace("مسجات ","").trim();

        // Selected topics show topicSelect and tint the image with app_color33; others hide the
        // mark and use app_color32.
        topicSelect.setVisibility(topic.selected?View.VISIBLE:View.INVISIBLE);
        if(topic.selected)
            topicImage.setColorFilter(ContextCompat.getColor(itemView.getContext(),R.color.app_color33));
        else
            topicImage.setColorFilter(ContextCompat.getColor(itemView.getContext(),R.color.app_color32));
        // text stays hidden and the progress bar shown until the image load finishes
        topicText.setVisibility(View.INVISIBLE);
        itemView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        // The request builder is cast to GlideRequestBuilder to call into, so ImageLoader.with
        // must return that type.
        RequestBuilder request = ImageLoader.with(itemView).load(topic.topic_image);
        ImageLoadListener loadListener = new ImageLoadListener(this);
        request.listener(loadListener);
        ((GlideRequestBuilder) request).into(topicImage);
        try {

            topicText.setText(topic.topic_text);
        }
        catch (Exception e)
        {
            topicText.setText(topic.topic_text);
            e.printStackTrace();
        }



    }
    /**
     * Applies only the selection mark and tint for the given model, without reloading the image or
     * changing the text.
     */
    public void updateSelection(TopicModel _topic)
    {
        this.topic=_topic;
        topicSelect.setVisibility(topic.selected?View.VISIBLE:View.INVISIBLE);
        if(topic.selected)
            topicImage.setColorFilter(ContextCompat.getColor(itemView.getContext(),R.color.app_color33));
        else
            topicImage.setColorFilter(ContextCompat.getColor(itemView.getContext(),R.color.app_color32));
    }
}
