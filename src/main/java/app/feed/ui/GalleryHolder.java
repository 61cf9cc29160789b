/*
 * Binds one ImageModel to a feed row and passes taps on its views to a shared ItemClickListener.
 * The constructor finds the child views once, sets the asset font, and gives each button its own
 * listener object holding this holder. In pick mode it shows the pick button and hides every other
 * action button except the favorite. bind stores the model, tints the icons, fills the category
 * and title, then calls updateState to set the favorite check, badges and likes text. The pick
 * listener calls saveBitmap to get a file path to report.
 */
package app.feed.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;
import androidx.core.widget.ImageViewCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.support.Logger;
import app.support.Prefs;
import app.listener.ItemClickListener;
import app.support.NotificationsAndColors;
import com.ixvivio.k20.R;
import com.ixvivio.k20.StartupActivity;
import com.ixvivio.k20.data.ImageModel;
import com.sackcentury.shinebuttonlib.ShineButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GalleryHolder extends BaseViewHolder
{

    /**
     * saveBitmap casts this view's drawable to BitmapDrawable, so a pick tap before a bitmap is
     * shown throws there.
     */
    public final ImageView image;
    public TextView titleText;

    public ImageModel model;

    public TextView likesText;
    public TextView catText;
    public ShineButton favButton=null;
    public ImageButton shareButton=null;
    public ImageButton whatsappButton=null;
    public ImageButton fbButton=null;
    public ImageButton messengerButton=null;
    public ImageButton saveButton;
    public ImageButton commentButton;
    public ImageView newBadge=null;
    public Button pickButton;
    /**
     * Gets each tap as the adapter position plus an integer code chosen by the listener class. It
     * may be null, and every listener class wired here checks for that before calling.
     */
    public final ItemClickListener itemListener;
    public ColorStateList tintList;
    public GalleryHolder(View itemView, final ItemClickListener itemListener) {
        super(itemView);


        this.itemListener = itemListener;
        image=itemView.findViewById(R.id.image);
        fbButton=itemView.findViewById(R.id.btn_fb);
        messengerButton=itemView.findViewById(R.id.btn_massenger);
        saveButton=itemView.findViewById(R.id.btn_save);
        commentButton=itemView.findViewById(R.id.btn_comment);
        favButton=itemView.findViewById(R.id.btn_fav);
        titleText=itemView.findViewById(R.id.image_title);
        likesText=itemView.findViewById(R.id.likesText);
        catText=itemView.findViewById(R.id.catTxt);
        pickButton =itemView.findViewById(R.id.btn_pick);
        shareButton=itemView.findViewById(R.id.btn_share);
        whatsappButton=itemView.findViewById(R.id.whats_btn);
        newBadge=itemView.findViewById(R.id.is_new);
        saveButton.setImageResource(R.drawable.ic_save);

        Typeface t=Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/font2.otf");
        catText.setTypeface(t);
        titleText.setTypeface(t);

        favButton.setChecked(false);
        // The preference defaults to true, so the comment button shows unless show_comments was
        // stored as false. INVISIBLE keeps the button's slot, so its neighbours do not shift.
        if (!Prefs.getBoolean("show_comments",true)) {
            commentButton.setVisibility(View.INVISIBLE);
        }
        else{
        commentButton.setVisibility(View.VISIBLE);
        }

        // Listeners get the holder, not the model, so position and model are read at tap time and
        // stay correct after the row is rebound. If one setter throws, the buttons after it get no
        // listener, but the holder is still built.
        try {
            saveButton.setOnClickListener(new ItemSaveClickListener(this));
            commentButton.setOnClickListener(new ItemCommentClickListener(this));
            favButton.setOnClickListener(new ItemFavClickListener(this));
            fbButton.setOnClickListener(new ItemFbClickListener(this));

                 messengerButton.setOnClickListener(new ItemMessengerClickListener(this));


            catText.setOnClickListener(new ItemCategoryClickListener(this));
            shareButton.setOnClickListener(new ItemShareClickListener(this));
            whatsappButton.setOnClickListener(new ItemWhatsappClickListener(this));
            pickButton.setOnClickListener(new ItemPickClickListener(this));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // This runs after the show_comments check, so in pick mode the comment button ends up GONE
        // whatever the preference says. Any other host context skips the block.
        Context context = itemView.getContext();
        // when opened to pick an image, only the pick button is offered
        if (context instanceof StartupActivity) {
            String action = ((StartupActivity)context).getIntent().getAction();
            if (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) {
                pickButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.GONE);
                fbButton.setVisibility(View.GONE);
                messengerButton.setVisibility(View.GONE);
                whatsappButton.setVisibility(View.GONE);
                saveButton.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
            }
        }


    }

    public void bind(final ImageModel model)
    {

        this.model=model;
        try {
            // If the color lookup or a tint call throws, the remaining tints are skipped, but the
            // texts and state below are still bound.
            tintList=NotificationsAndColors.secondaryTextColor(itemView.getContext());
            catText.setTextColor(tintList.getDefaultColor());
            likesText.setTextColor(tintList.getDefaultColor());
            favButton.setBtnColor(tintList.getDefaultColor());

            // ImageView.setImageTintList exists from API 21; below that, ImageViewCompat tints the
            // same seven views.
            if (Build.VERSION.SDK_INT>=21) {
                newBadge.setImageTintList(tintList);
                commentButton.setImageTintList(tintList);
                shareButton.setImageTintList(tintList);
                saveButton.setImageTintList(tintList);
                messengerButton.setImageTintList(tintList);
                fbButton.setImageTintList(tintList);
                whatsappButton.setImageTintList(tintList);
            }
            else {
                ImageViewCompat.setImageTintList(newBadge,tintList);
                ImageViewCompat.setImageTintList(commentButton,tintList);
                ImageViewCompat.setImageTintList(saveButton,tintList);
                ImageViewCompat.setImageTintList(messengerButton,tintList);
                ImageViewCompat.setImageTintList(shareButton,tintList);
                ImageViewCompat.setImageTintList(fbButton,tintList);
                ImageViewCompat.setImageTintList(whatsappButton,tintList);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        catText.setText(model.cat_title);
        likesText.setText("");
        // Runs after model is set, since updateState reads it; the likes text cleared just before
        // is filled again there when uses exceeds 2.
        updateState();
        // A non-empty title is shown. An empty one hides the view with GONE and clears the text so
        // no earlier title lingers. model.title must not be null.
        if (model.title.length()>0)
        {
            titleText.setVisibility(View.VISIBLE);

            titleText.setText(model.title);
        }
        else {
            titleText.setVisibility(View.GONE);
            titleText.setText("");

        }

    }


    /**
     * Refreshes only the model-driven parts, without tints or title. It returns early without a
     * view or context. A throw partway through leaves the later views unchanged.
     */
    public final void updateState() {
        if (this.itemView==null)
            return;
        if (this.itemView.getContext()==null)
            return;
        try {

            // Checked when isFav is true or image_type is 2; for example, isFav false with
            // image_type 2 still shows as checked. The url of a checked item is logged.
            favButton.setChecked(model.isFav || model.image_type==2);
            if (favButton.isChecked())
            {
                Logger.log(model.url);
            }

            // Finds is_new by id rather than through newBadge. It is shown when isNew is true or
            // image_type is 5, otherwise GONE.
            if (model.isNew || model.image_type==5)
                itemView.findViewById(R.id.is_new).setVisibility(View.VISIBLE);
            else
                itemView.findViewById(R.id.is_new).setVisibility(View.GONE);

            // image_type 4 shows is_top, and the block below clears the likes text and makes the
            // favorite button INVISIBLE.
            if (model.image_type==4)
                itemView.findViewById(R.id.is_top).setVisibility(View.VISIBLE);
            else
                itemView.findViewById(R.id.is_top).setVisibility(View.GONE);
            if (model.image_type==4)
            {
                likesText.setText("");
                favButton.setVisibility(View.INVISIBLE);

            }
            else
            {
                favButton.setVisibility(View.VISIBLE);
                // uses 3 formats R.string.likes_this with 3 as its argument under the ar locale,
                // while uses 2 or less leaves the text empty.
                if(model.uses>2) {
                    try {
                        String text = String.format(new Locale("ar"), itemView.getContext().getString(R.string.likes_this), model.uses);

                        likesText.setText(text);
                    }
                    catch (NumberFormatException e)
                    {
                        likesText.setText(String.valueOf(model.uses));
                    }


                }
                else likesText.setText("");
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    // writes the shown image as a JPEG into DCIM/share, removing earlier files there
    public final File saveBitmap() throws IOException
    {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File dir2 = new File(dir.getAbsolutePath() + "/share/");
        dir2.mkdirs();

        // Seconds then minutes, used only as the temp file prefix: 10:45:07 gives "0745".
        // createTempFile needs at least three prefix characters, which two seconds digits plus a
        // minute always give, and adds digits to make the name unique.
        String timeStamp = new SimpleDateFormat("ssm", Locale.US).format(new Date());
        File storageDir =new File(dir.getAbsolutePath() + "/share/");
        if (!storageDir.exists())
        {
            storageDir.mkdirs();
        }
        try {
            // Removes the files already in the share folder before writing. A null from listFiles
            // or a failed delete is ignored and the save goes on.
            for (File object:storageDir.listFiles())
            {
                try {
                    object.delete();
                }
                catch (Exception e)
                {
                }
            }
        }
        catch (Exception e)
        {

        }



        image.setDrawingCacheEnabled(true);
        // A drawable of another type throws ClassCastException, which passes straight to the
        // caller. A JPEG write failure propagates as IOException after the stream is closed.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        File bitmapFile = File.createTempFile(timeStamp, ".jpg", new File(dir.getAbsolutePath() + "/share/"));
        try (FileOutputStream fileOutputStream=new FileOutputStream(bitmapFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG,100, fileOutputStream);
        }
        image.setDrawingCacheEnabled(false);
        Logger.log("Bitmap path",bitmapFile.getAbsolutePath());
        return bitmapFile;
    }
}
