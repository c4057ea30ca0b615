package com.demo.idtrack.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Writes the bitmap as a PNG, which keeps the transparent corners of a circle crop, to a new
     * file in the app's cache directory. Each call uses a new name, so an image loader caching by
     * path never shows an older crop. Returns the file's absolute path, or null if writing failed.
     */
    public static String saveBitmapToLocal(Bitmap bitmap, Activity activity) {
        File file = new File(activity.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
