/*
 * Shows one GIF row with save, share and pick buttons. The constructor finds the views and hands
 * this holder to one listener class per button and to GifToggleListener for the image; those can
 * read the model and item listener through getGif and getListener. When the hosting
 * StartupActivity was started with a pick or get-content intent, only the pick button stays
 * visible. bind stores the model, which stays null until then, and starts a Glide load of the
 * downsampled GIF with the preview as its thumbnail.
 */
package app.feed.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.image.ImageLoader;
import app.support.GlideRequestBuilder;
import app.listener.ItemClickListener;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.ViewTarget;
import com.ixvivio.k20.R;
import com.ixvivio.k20.StartupActivity;
import com.ixvivio.k20.data.GifModel;

public class GifViewHolder extends BaseViewHolder {
    public final ItemClickListener listener;
    public GifModel gif;
    public final ImageView image;
    public GifDrawable lastRequest = null;
    public ImageButton shareButton = null;
    public ImageButton saveButton;
    public Button pickButton;

    public GifViewHolder(View itemView, final ItemClickListener listener) {
        super(itemView);
        this.listener = listener;


        image = (ImageView) itemView.findViewById(R.id.image);


        saveButton = (ImageButton)itemView.findViewById(R.id.btn_save);
        pickButton = (Button) itemView.findViewById(R.id.btn_pick);

        shareButton = (ImageButton)itemView.findViewById(R.id.btn_share);


        saveButton.setImageResource(R.drawable.ic_save);



        // A failure while attaching listeners is logged, and the constructor still goes on to the
        // pick-mode check below.
        try {
            image.setOnClickListener(new GifToggleListener(this));
            saveButton.setOnClickListener(new GifSaveClickListener(this));
            shareButton.setOnClickListener(new GifShareClickListener(this));
            pickButton.setOnClickListener(new PickClickListener(this));

        }catch(Exception e){
            e.printStackTrace();
        }
        // Other contexts skip this check and keep the layout's own button visibility; INVISIBLE
        // keeps the hidden buttons' space in the row.
        if(itemView.getContext() instanceof  StartupActivity){
            String action = ((StartupActivity)itemView.getContext()).getIntent().getAction();
            {
                if (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) {
                    pickButton.setVisibility(View.VISIBLE);
                    shareButton.setVisibility(View.INVISIBLE);
                    saveButton.setVisibility(View.INVISIBLE);


                }
            }
        }
    }

    public static GifModel getGif(GifViewHolder holder) {
        return holder.gif;
    }

    public static ItemClickListener getListener(GifViewHolder holder) {
        return holder.listener;
    }

    public void bind(final GifModel photo) {

        this.gif = photo;


        try {


            ImageLoader.get(itemView.getContext());



        }catch(Exception e){
            e.printStackTrace();
        }
        lastRequest = null;



        // The preview URL loads as a thumbnail shown until the full GIF is ready; both requests
        // show black while empty.
        GlideRequestBuilder<Drawable> thumbnailRequest = ImageLoader.with(itemView).asDrawable().setPlaceholder(new ColorDrawable(Color.BLACK));

        thumbnailRequest.loadFromString(this.gif.preview_url);


        int w = this.gif.width;
        int h = this.gif.height;

        GlideRequestBuilder<Drawable> cb = ImageLoader.with(itemView).load(gif.fixed_height_downsampled_url).dontTransition().setPlaceholder(new ColorDrawable(Color.BLACK));


        // override(w, h) decodes at the model's width and height, e.g. 200 by 150, rather than at
        // the ImageView's measured size.
        RequestBuilder<Drawable> request = cb.override(w,h).thumbnail(thumbnailRequest).listener(new GifRequestListener(this));

        ViewTarget<ImageView, Drawable> dmcaTarget   = request.into(image);
        // clearOnDetach makes Glide clear the request when the image view leaves the window and
        // restart it when the view is attached again.
        dmcaTarget.clearOnDetach();



    }

    public final void reset(){

        View v = itemView;
        if (v == null) {
            return;
        }

        final Context ctx = v.getContext();
        if (ctx == null) {
            return;
        }

    }
}
