package com.demo.idtrack.utils.CropImageView.callback;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Told on the main thread whether CropImageView.startCrop wrote the cropped bitmap to its Uri.
 * On success it also gets the cropped bitmap that was written.
 */
public interface SaveCallback {
    void onSuccess(Uri outputUri, Bitmap bitmap);

    void onError();
}
