/*
 * Glide target that writes a loaded bitmap to a new PNG file, asks the media scanner to index that
 * file, and then builds a ShareNotifier for the file and the image model. Failures while writing
 * or broadcasting are printed and otherwise ignored.
 */
package app.support;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.ixvivio.k20.data.ImageModel;

import java.io.File;
import java.io.FileOutputStream;

public final class SaveImageTarget extends SimpleTarget {
    public final String namePrefix;
    public final Context context;
    public final ImageModel imageModel;

    public SaveImageTarget(String namePrefix,Context context,ImageModel model){
        this.namePrefix=namePrefix;
        this.context=context;
        this.imageModel=model;
    }
     @Override
     public void onResourceReady(Object resource, Transition transition){
         // The request must deliver a Bitmap, for example by building it with asBitmap(); any
         // other resource type fails this cast, and no catch below covers it.
         Bitmap bitmap = (Bitmap) resource;
         try {
             Logger.log("Ready 1");
             try {

                 Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                 File fImage = new File(Prefs.imagePath(AppUtils.random.nextInt(),namePrefix, ".png"));
                 FileOutputStream fos = new FileOutputStream(fImage);
                 // PNG is lossless, so the quality argument 0 has no effect on the output.
                 bitmap.compress(Bitmap.CompressFormat.PNG, 0, fos);
                 fos.close();

                 // The media scanner takes the file's own URI.
                 Uri uriImage = Uri.fromFile(fImage);

                 mediaScanIntent.setData(uriImage);
                 this.context.sendBroadcast(mediaScanIntent);

                 // The instance is not kept; whatever it does happens in its constructor.
                 ShareNotifier shareNotifier=new ShareNotifier(this.context,fImage,imageModel);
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
