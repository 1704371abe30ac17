package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;

import java.io.IOException;
import java.io.InputStream;

/**
 * Small working replacement for the crop library's view (not served by any registry here): an
 * ImageView whose crop(uri).execute(callback) reads the picture at the URI on a worker thread and
 * answers, on the main thread, with its largest centred square, or with the error when the
 * picture can't be read.
 */
public class CropImageView extends ImageView {

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public CropRequest crop(Uri source) {
        return new CropRequest(source);
    }

    public class CropRequest {
        final Uri source;

        CropRequest(Uri source) {
            this.source = source;
        }

        public void execute(final CropCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Bitmap cropped = cropSquare();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(cropped);
                            }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(e);
                            }
                        });
                    }
                }
            }).start();
        }

        Bitmap cropSquare() throws IOException {
            Bitmap bitmap;
            try (InputStream in = getContext().getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                throw new IOException("Can't read the picture at " + source);
            }
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        }
    }
}
