package com.demo.idtrack.utils.CropImageView.callback;

import android.graphics.Bitmap;

/**
 * Told on the main thread whether CropImageView.startCrop could cut out the circle.
 */
public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError();
}
