/*
 * Reports a tap on a topic row with the adapter position, code 23 and the bound topic's topic_id;
 * a null topic or any other exception is logged and nothing is sent.
 */
package app.feed.ui;

import android.view.View;

import app.listener.ItemClickListener;

public class TopicClickListener implements View.OnClickListener {
    public final TopicHolder holder;
    public final ItemClickListener listener;

    public TopicClickListener(TopicHolder holder, ItemClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        try {
            if (listener != null) {

                listener.onItemClick(holder.getAdapterPosition(), 23, holder.topic.topic_id);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
