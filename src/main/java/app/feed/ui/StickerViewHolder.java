/*
 * One slot in a sticker picker grid. It shows either the sticker bitmap with a remove button, or
 * an add placeholder without one. bind records which case holds in the model's show_add flag,
 * which StickerImageClickListener checks before reporting an add tap.
 */
package app.feed.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.listener.ItemClickListener;

import com.ixvivio.k20.R;
import com.ixvivio.k20.data.AddStickerModel;

public class StickerViewHolder extends BaseViewHolder {
    public ItemClickListener listener;
    public ImageView image;
    public ImageButton removeButton;
    public AddStickerModel sticker;
    public StickerViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        image = (ImageView) itemView.findViewById(R.id.sticker_image);
        removeButton = (ImageButton) itemView.findViewById(R.id.sticker_remove);
        // The slot starts in the placeholder state until bind runs.
        image.setImageResource(R.drawable.add_icon);
        removeButton.setVisibility(View.INVISIBLE);
    }

    public void bind(AddStickerModel model) {
        this.sticker = model;
        if(sticker.getBitmap() != null){
            image.setImageBitmap(model.getBitmap());
            sticker.setShow_add(false);
            removeButton.setVisibility(View.VISIBLE);
        }else{
            image.setImageResource(R.drawable.add_icon);
            removeButton.setVisibility(View.INVISIBLE);
            sticker.setShow_add(true);
        }
        // Fresh listeners are attached on every bind and replace the previous ones. Each holds
        // this holder and reads the current sticker at click time.
        this.image.setOnClickListener(new StickerImageClickListener(this));
        this.removeButton.setOnClickListener(new StickerRemoveClickListener(this));
    }
}
