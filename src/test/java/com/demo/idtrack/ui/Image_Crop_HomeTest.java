/*
 * Tests the image crop screen with native graphics, so bitmaps hold real pixels. A PNG is written
 * to the cache directory, and its file URI is passed as image_uri. Once the picture shows, the
 * done button saves the crop, stores its path under the image_path preference and finishes. The
 * first test checks the saved crop's size, transparent corner and red centre. The second checks
 * that cropping still works after a stop and restart.
 */
package com.demo.idtrack.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.demo.idtrack.JobTestBase;
import com.demo.idtrack.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Image_Crop_HomeTest.RealGetBitmap.class)
public class Image_Crop_HomeTest extends JobTestBase {

    /** Robolectric's own shadow answers a blank 100x100 bitmap in native graphics: this runs the framework's code. */
    @Implements(MediaStore.Images.Media.class)
    public static class RealGetBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri url) {
            return reflector(Media.class).getBitmap(cr, url);
        }

        @ForType(MediaStore.Images.Media.class)
        interface Media {
            @Static
            @Direct
            Bitmap getBitmap(ContentResolver cr, Uri url);
        }
    }

    @Test
    public void doneSavesTheMiddleCircleAndNamesItInImagePath() throws Exception {
        // 200x100: blue sides, red middle square
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // Columns 50 to 149 turn red, a 100x100 centre with 50-pixel blue bands on either side.
        for (int x = 50; x < 150; x++) {
            for (int y = 0; y < 100; y++) {
                picture.setPixel(x, y, Color.RED);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Lossless PNG keeps the exact colours in the file the screen reads.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Image_Crop_Home.class)
                .putExtra("image_uri", Uri.fromFile(file).toString());
        Image_Crop_Home activity = Robolectric.buildActivity(Image_Crop_Home.class, intent).setup().get();
        ImageView cropView = activity.findViewById(R.id.cropImageView);
        // The crop view gets a drawable only once the picture has been decoded.
        waitUntil("the picture shown", () -> cropView.getDrawable() != null);

        activity.findViewById(R.id.imgcrop_done).performClick();
        waitUntil("the crop saved", activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(pref("image_path"));
        // The crop is 100x100, the shorter side of the 200x100 picture.
        assertEquals(100, saved.getWidth());
        assertEquals(100, saved.getHeight());
        // Pixel (2,2) lies outside the circle, so it is fully transparent.
        assertEquals(0, Color.alpha(saved.getPixel(2, 2)));
        // the middle square (re-encoded as a JPEG on loading, so roughly red), not the blue side
        for (int x : new int[]{10, 50, 90}) {
            int pixel = saved.getPixel(x, 50);
            // The failing pixel's hex value serves as the assertion message.
            assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.blue(pixel) < 60);
        }
    }

    @Test
    public void doneStillCropsAfterTheUserSwitchesAwayAndBack() throws Exception {
        // A 60x40 picture, so a square crop is 40 wide.
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityController<Image_Crop_Home> controller = Robolectric.buildActivity(Image_Crop_Home.class,
                new Intent().putExtra("image_uri", Uri.fromFile(file).toString())).setup();
        Image_Crop_Home activity = controller.get();
        ImageView cropView = activity.findViewById(R.id.cropImageView);
        waitUntil("the picture shown", () -> cropView.getDrawable() != null);

        // A full stop and restart happens before the tap.
        controller.pause().stop().restart().start().resume();
        activity.findViewById(R.id.imgcrop_done).performClick();
        waitUntil("the crop saved", activity::isFinishing);

        assertEquals(40, BitmapFactory.decodeFile(pref("image_path")).getWidth());
    }
}
