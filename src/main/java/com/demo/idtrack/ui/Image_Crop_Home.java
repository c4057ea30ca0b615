/*
 * Lets the user crop a picked image to a circle and stores the cropped result. The image URI comes
 * in as the "image_uri" intent extra. ImageLoader decodes it in the background, re-encodes it as a
 * low-quality JPEG and hands it to the crop view. Tapping the done text starts the crop, writing
 * to a fixed cache file. The save callback then runs SaveImage, which writes the bitmap through
 * FileUtils and records its path under "image_path" in the "Pref_IDTrack" preferences. While
 * saving, touches on the window are blocked; afterwards the screen returns RESULT_OK and finishes.
 */
package com.demo.idtrack.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.demo.idtrack.R;
import com.demo.idtrack.utils.CropImageView.CropImageView;
import com.demo.idtrack.utils.CropImageView.callback.CropCallback;
import com.demo.idtrack.utils.CropImageView.callback.SaveCallback;
import com.demo.idtrack.utils.FileUtils;
import com.demo.idtrack.utils.Pref;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class Image_Crop_Home extends AppCompatActivity {
    private CropImageView mCropView;
    Uri Image_Uri;
    TextView txt_done;
    ProgressBar progressBar;
    /**
     * On success this callback only logs. The cropped bitmap is handled in mSaveCallback, which
     * receives it once the crop has been written.
     */
    private final CropCallback mCropCallback = new CropCallback() {
        @Override
        public void onSuccess(Bitmap cropped) {
            Log.e("Log","CropCallback");
        }

        @Override
        public void onError() {
            Log.e("dsad :","dadsa");
            Toast.makeText(Image_Crop_Home.this,"Something went wrong",Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Receives the cropped bitmap once the crop view has written it to createSaveUri(). A second
     * copy is then stored through SaveImage, and that copy's path is the one recorded in
     * preferences.
     */
    private final SaveCallback mSaveCallback = new SaveCallback() {
        @Override
        public void onSuccess(Uri outputUri, final Bitmap bitmap) {
            Log.e("data : ","new data");
            Log.e("data : ","new data");
            SaveImage saveImage = new SaveImage(Image_Crop_Home.this,bitmap,progressBar);
            saveImage.execute();

        }

        @Override
        public void onError() {
            Log.e("error : ","new data");
            Toast.makeText(Image_Crop_Home.this,"Something went wrong",Toast.LENGTH_SHORT).show();
        }
    };

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image_home);
        progressBar=findViewById(R.id.crop_progressbar);
        mCropView = findViewById(R.id.cropImageView);
        // CIRCLE mode gives a round crop frame.
        mCropView.setCropMode(CropImageView.CropMode.CIRCLE);
        txt_done=findViewById(R.id.imgcrop_done);
        Image_Uri=Uri.parse(getIntent().getStringExtra("image_uri"));
        Log.e("sdsadsa : ",getIntent().getStringExtra("image_uri"));
        // Loading runs off the main thread; the crop view has no image until onPostExecute sets
        // it.
        ImageLoader task=new ImageLoader(Image_Uri,progressBar);
        task.execute();
        txt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCropView.startCrop(createSaveUri(), mCropCallback, mSaveCallback);

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the view lets a loader that finishes late skip setting a bitmap on a destroyed
        // screen.
        mCropView = null;
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    public Uri createSaveUri() {
        // The file name is fixed, so each crop overwrites the previous one in the cache directory.
        return Uri.fromFile(new File(getCacheDir(), "cropped"));
    }

    public class ImageLoader extends AsyncTask<Void, Void, Bitmap> {
        private InputStream in;
        private Uri mUri;
        ProgressBar mProgress;
        ImageLoader(Uri uri,ProgressBar progress) {
            this.mUri = uri;
            this.mProgress=progress;
        }
        @Override
        protected void onPreExecute() {
            mProgress.setVisibility(View.VISIBLE);
        }
        @Override
        protected Bitmap doInBackground(Void... arg0) {
            Bitmap decoded=null;
            try {
                // Re-encode the picked image as a JPEG to reduce its size
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),mUri );
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Quality 40 on the 0–100 JPEG scale. The pixel dimensions stay the same; only the
                // encoded detail drops.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, out);
                byte[] bytes = out.toByteArray();
                // Decoding the JPEG bytes again yields the bitmap that the crop view shows.
                decoded= BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

            } catch (IOException e) {
                // On failure decoded stays null, which onPostExecute reports with a toast.
                e.printStackTrace();
            }
            return decoded;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            mProgress.setVisibility(View.GONE);
            // The result is null when loading failed.
            if (result == null) {
                Toast.makeText(Image_Crop_Home.this,"Something went wrong",Toast.LENGTH_SHORT).show();
            }
            // The view is gone once the screen is destroyed.
            if (mCropView != null) {
                mCropView.setImageBitmap(result);
            }
            // The URI is not needed once the bitmap is loaded.
            Image_Uri=null;
        }
    }

    public class SaveImage extends AsyncTask<Void, Void, Void> {

        String mPath;
        Bitmap mBitmap;
        Activity mContext;
        ProgressBar mProgress;

        public SaveImage(Activity context, Bitmap bitmap,ProgressBar progress) {
            mBitmap = bitmap;
            mContext = context;
            this.mProgress=progress;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on the background thread, so the file write does not block the UI.
            mPath = FileUtils.saveBitmapToLocal(mBitmap, mContext);
            // The caller reads the saved path from this preference rather than from the result
            // intent.
            Pref.setValue(mContext,"image_path",mPath,"Pref_IDTrack");
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress.setVisibility(View.VISIBLE);
            // Blocks all touches on the window while the save runs, so the crop cannot be
            // restarted meanwhile. The flag is cleared in onPostExecute.
            mContext.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            Log.e("TAG", "onPreExecute()");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e("TAG", "onPostExecute");
            mProgress.setVisibility(View.GONE);
            Log.e("new path : ",mPath+" n");
            mContext.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // Returns the intent that launched this screen unchanged, with RESULT_OK signalling
            // that a new path was stored.
            Intent intent = getIntent();
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

}
