// Stand-in for Android-Image-Cropper com.theartofdev.edmodo.cropper.CropImageActivity: it does no cropping; it
// hands back the image it was started with (RESULT_OK with a CropImage.ActivityResult), or, without one, result
// code 204 with the error, and finishes. Declare it in the app manifest.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class CropImageActivity extends Activity {
    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        Intent data = new Intent();
        if (source != null) {
            data.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(source, null));
            setResult(RESULT_OK, data);
        } else {
            Exception error = new IllegalArgumentException("No image to crop");
            data.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(null, error));
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, data);
        }
        finish();
    }
}
