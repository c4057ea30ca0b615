package com.demo.idtrack.ui;

import android.graphics.*;
import android.widget.ImageView;
import android.graphics.drawable.BitmapDrawable;
import com.demo.idtrack.JobTestBase;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import java.io.*;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadDbgTest extends JobTestBase {
    @Test
    public void dbg() throws Exception {
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        for (int x = 50; x < 150; x++) for (int y = 0; y < 100; y++) picture.setPixel(x, y, Color.RED);
        System.err.println("DBG src " + Integer.toHexString(picture.getPixel(100, 50)) + " " + Integer.toHexString(picture.getPixel(10, 50)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 40, out);
        byte[] b = out.toByteArray();
        Bitmap dec = BitmapFactory.decodeByteArray(b, 0, b.length);
        System.err.println("DBG jpeg " + b.length + " " + dec.getWidth() + " " + dec.getConfig() + " " + Integer.toHexString(dec.getPixel(100, 50)) + " " + Integer.toHexString(dec.getPixel(10, 50)));
        for (Bitmap source : new Bitmap[]{picture, dec}) {
            int side = 100;
            Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix shift = new Matrix();
            shift.setTranslate(-50f, 0f);
            shader.setLocalMatrix(shift);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(shader);
            Canvas canvas = new Canvas(output);
            canvas.drawCircle(50f, 50f, 50f, paint);
            System.err.println("DBG crop " + Integer.toHexString(output.getPixel(50, 50)) + " " + Integer.toHexString(output.getPixel(10, 50)) + " " + Integer.toHexString(output.getPixel(2, 2)));
            Bitmap o2 = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
            new Canvas(o2).drawBitmap(source, -50f, 0f, null);
            System.err.println("DBG draw " + Integer.toHexString(o2.getPixel(50, 50)));
        }
    }
}
