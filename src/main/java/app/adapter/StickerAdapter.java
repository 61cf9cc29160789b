/*
 * Shows a list of AddStickerModel entries with one view type: every row inflates the same sticker
 * layout and StickerViewHolder binds the entry at its position. clickListener is handed to each
 * holder when it is created, so it must be set before the list first lays out.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivio.k20.R;
import com.ixvivio.k20.data.AddStickerModel;

import app.feed.ui.StickerViewHolder;
import app.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public List<AddStickerModel> stickers = new ArrayList<>();
    public ItemClickListener clickListener;

    public StickerAdapter(List<AddStickerModel> stickers) {
        this.stickers = stickers;
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift when stickers are inserted or removed.
        return position;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A failed cast or bind is printed and the row keeps its previous content.
        try {
            StickerViewHolder holder1 = (StickerViewHolder) holder;
            holder1.bind(stickers.get(position));
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stickermaker_item_sticker, parent, false);
        return new StickerViewHolder(view, clickListener);
    }
}
