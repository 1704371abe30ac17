package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

/**
 * Stand-in for the crop library's callback (not served by any registry here): the result of
 * CropImageView.crop(uri).execute(callback), answered on the main thread.
 */
public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError(Throwable e);
}
