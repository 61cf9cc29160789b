/*
 * Glide target that saves a loaded bitmap as a PNG file and opens a share screen for it, either
 * straight into one app or through the system chooser. It then records the image model in the
 * history database. The file is exposed through a FileProvider URI rather than a file path.
 */
package app.support;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.content.FileProvider;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.database.ImageDatabase;

import com.ixvivio.k20.data.ImageModel;

import java.io.File;
import java.io.FileOutputStream;

public final class ShareImageTarget extends SimpleTarget {
    public final String namePrefix;
    public final Context context;
    public final String targetPackage;
    public final ImageModel imageModel;

    public ShareImageTarget(String namePrefix, Context context,String targetPackage, ImageModel imageModel) {
        this.namePrefix=namePrefix;
        this.context=context;
        this.targetPackage=targetPackage;
        this.imageModel=imageModel;

    }
    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // The request must deliver a Bitmap; this cast is not inside any try.
        Bitmap bitmap = (Bitmap) resource;
        try {
            Logger.log("Ready 1");
            try {
                // get a random image name and create file
                File fImage = new File(Prefs.imagePath(AppUtils.random.nextInt(),namePrefix, ".png"));
                FileOutputStream fos = new FileOutputStream(fImage);
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, fos);
                fos.close();

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // NEW_TASK lets startActivity work when the context is not an Activity.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The authority must match a FileProvider declared in the app manifest, whose
                // paths must include the image folder.
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this.context,"com.ixvivio.k20.provider", fImage));
                shareIntent.setType("image/png");
                // An empty targetPackage, or one naming an app that is not installed, falls back
                // to the chooser; an uninstalled package still shares, only through a choice
                // dialog.
                if(!targetPackage.isEmpty()) {
                    if (AppUtils.isAppInstalled(targetPackage,context)) {
                        shareIntent.setPackage(targetPackage);
                        // This call has no try of its own, so if it throws, control jumps to the
                        // outer catch and the history insert below is skipped.
                        context.startActivity(shareIntent);
                    } else {
                        // By creating intent like this, a dialog screen will be opened
                        try {
                            context.startActivity(Intent.createChooser(shareIntent, "مشاركة بواسطة"));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }else{
                    try {
                        context.startActivity(Intent.createChooser(shareIntent, "مشاركة بواسطة"));
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }

                try {
                    // This runs after the share attempt in its own try, so a database failure does
                    // not block sharing.
                    ImageDatabase.insertHistory(imageModel);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        Logger.log("onLoadStarted 1");
    }


}
