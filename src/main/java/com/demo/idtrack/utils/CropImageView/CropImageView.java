package com.demo.idtrack.utils.CropImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.demo.idtrack.utils.CropImageView.callback.CropCallback;
import com.demo.idtrack.utils.CropImageView.callback.SaveCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shows a bitmap with the area outside the crop circle dimmed, and crops it to that circle on
 * startCrop. The circle is the largest one centred on the bitmap.
 */
public class CropImageView extends ImageView {

    private static final String TAG = "CropImageView";

    /**
     * CIRCLE is the only shape; it is also the default.
     */
    public enum CropMode {
        CIRCLE
    }

    private CropMode mCropMode = CropMode.CIRCLE;
    private Bitmap mBitmap;
    private final Paint mOverlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mOverlayPath = new Path();
    private final RectF mImageRect = new RectF();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public CropImageView(Context context) {
        super(context);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mOverlayPaint.setStyle(Paint.Style.FILL);
        mOverlayPaint.setColor(0xAA000000);
        mOverlayPath.setFillType(Path.FillType.EVEN_ODD);
    }

    public void setCropMode(CropMode mode) {
        mCropMode = mode;
        invalidate();
    }

    /**
     * Shows the bitmap and keeps it for cropping. Null clears the view, and startCrop then fails.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        // Where the bitmap lands on screen, so the dimmed ring matches the circle that is cut.
        mImageRect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        Matrix matrix = getImageMatrix();
        matrix.mapRect(mImageRect);
        mImageRect.offset(getPaddingLeft(), getPaddingTop());

        mOverlayPath.reset();
        mOverlayPath.addRect(mImageRect, Path.Direction.CW);
        mOverlayPath.addCircle(mImageRect.centerX(), mImageRect.centerY(),
                Math.min(mImageRect.width(), mImageRect.height()) / 2f, Path.Direction.CW);
        canvas.drawPath(mOverlayPath, mOverlayPaint);
    }

    /**
     * Crops the shown bitmap on a background thread, then writes the result to saveUri as a PNG.
     * Both callbacks are called on the main thread: cropCallback first, then saveCallback once the
     * file is written. If cropping fails only cropCallback.onError is called.
     */
    public void startCrop(final Uri saveUri, final CropCallback cropCallback, final SaveCallback saveCallback) {
        final Bitmap source = mBitmap;
        final Context context = getContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap cropped;
                try {
                    cropped = cropCircle(source);
                } catch (Exception e) {
                    Log.e(TAG, "crop failed", e);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cropCallback.onError();
                        }
                    });
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cropCallback.onSuccess(cropped);
                    }
                });

                boolean saved = saveBitmap(context, cropped, saveUri);
                if (saved) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            saveCallback.onSuccess(saveUri, cropped);
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            saveCallback.onError();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Returns a square bitmap of side min(width, height) holding the centred circle of source,
     * transparent outside it.
     */
    private static Bitmap cropCircle(Bitmap source) {
        if (source == null) {
            throw new IllegalStateException("no image to crop");
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);

        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix shift = new Matrix();
        shift.setTranslate(-(source.getWidth() - side) / 2f, -(source.getHeight() - side) / 2f);
        shader.setLocalMatrix(shift);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        Canvas canvas = new Canvas(output);
        canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
        return output;
    }

    /**
     * file:// uris are written directly; any other uri through the ContentResolver.
     */
    private static boolean saveBitmap(Context context, Bitmap bitmap, Uri uri) {
        OutputStream out = null;
        try {
            if ("file".equals(uri.getScheme())) {
                out = new FileOutputStream(new File(uri.getPath()));
            } else {
                out = context.getContentResolver().openOutputStream(uri);
            }
            if (out == null) {
                return false;
            }
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "save failed", e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "close failed", e);
                }
            }
        }
    }
}
