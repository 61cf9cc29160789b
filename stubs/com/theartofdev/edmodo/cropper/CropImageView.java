// Stand-in for Android-Image-Cropper com.theartofdev.edmodo.cropper.CropImageView: only its nested CropResult
// (the outcome of a crop) is used by the app, so the view itself is not provided.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public final class CropImageView {
    private CropImageView() {
    }

    /** The cropped image's Uri, or the error that stopped the crop. */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
