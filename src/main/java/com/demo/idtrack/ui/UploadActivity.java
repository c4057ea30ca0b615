/*
 * Lets the user build and send one post: the gallery or camera supplies a file, SetPickedFile
 * copies it into the cache folder and sets FilePath and FileType, and the post button calls
 * UploadFile only once FilePath is set. UploadFile measures the picture or video, packs the text
 * fields and tagged user ids into multipart parts, and sends them through the upload API that
 * matches FileType. Tagged people come back from PeopleListActivity into selectedPeoples. The
 * camera path hands its output Uri to onActivityResult through Constants.IMAGE_URI. A successful
 * upload reopens the home feed.
 */
package com.demo.idtrack.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.demo.idtrack.R;
import com.demo.idtrack.models.ListModelPeoplw;
import com.demo.idtrack.restapi.OnApiComplete;
import com.demo.idtrack.restapi.UploadFileApi;
import com.demo.idtrack.restapi.UploadJpegFile;
import com.demo.idtrack.restapi.UploadPngFile;
import com.demo.idtrack.restapi.UploadVideoApi;
import com.demo.idtrack.utils.Constants;
import com.demo.idtrack.utils.Pref;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Posts a new track: one picked photo or video (or a camera photo) with a description, a
 * location, tags and tagged people. The picked file is first copied into the cache folder, so
 * its size can be read and its bytes sent from a plain file. A successful post returns to the
 * home feed.
 */
public class UploadActivity extends AppCompatActivity {

    /**
     * Bound in onCreate after setContentView; every listener and UploadFile reads them.
     */
    ImageView ImgBack, ImgPreview;
    TextView BtnPost, TxtTagPeople;
    Button BtnGallery, BtnCamera;
    EditText EdtDescription, EdtLocation, EdtTags;
    ProgressBar progressBar;
    /**
     * The cached copy of the picked file, or "" while nothing is picked.
     */
    String FilePath = "";
    /**
     * "jpg", "jpeg", "png" or "video": picks the upload API, whose file name carries that type.
     */
    String FileType = "";
    /**
     * Replaced as a whole by the list PeopleListActivity returns, and sent as the joined user_id
     * values: ids 7 and 12 become "7,12".
     */
    ArrayList<ListModelPeoplw> selectedPeoples = new ArrayList<>();

    /**
     * The request codes tell results apart in onActivityResult and onRequestPermissionsResult, so
     * they must stay distinct.
     */
    private static final int PICK_FILE = 1;
    private static final int CAPTURE_IMAGE = 2;
    private static final int TAG_PEOPLE = 3;
    private static final int CAMERA_PERMISSION = 14;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);

        ImgBack = (ImageView) findViewById(R.id.ImgBack);
        ImgPreview = (ImageView) findViewById(R.id.ImgUploadPreview);
        BtnPost = (TextView) findViewById(R.id.BtnPost);
        TxtTagPeople = (TextView) findViewById(R.id.TxtTagPeople);
        BtnGallery = (Button) findViewById(R.id.BtnGallery);
        BtnCamera = (Button) findViewById(R.id.BtnCamera);
        EdtDescription = (EditText) findViewById(R.id.EdtDescription);
        EdtLocation = (EditText) findViewById(R.id.EdtLocation);
        EdtTags = (EditText) findViewById(R.id.EdtTags);
        progressBar = (ProgressBar) findViewById(R.id.ProgressUpload);

        // 0,0 means no position is known yet.
        if (Constants.latitude != 0.0 || Constants.longitude != 0.0) {
            // For example, latitude 12.5 and longitude -3.25 give "12.5, -3.25"; the user may edit
            // it, and the field's text is sent as it stands.
            EdtLocation.setText(Constants.latitude + ", " + Constants.longitude);
        }

        // The warning is shown once; logging out clears the flag with the other preferences.
        if (!Pref.getValue(this, Constants.FIRST_WARNING_UPLOAD_DIALOG, "", Constants.PREF_FILE).equals("1")) {
            new AlertDialog.Builder(this)
                    .setTitle("Before you post")
                    .setMessage("Post only photos and videos that you have the right to share. Other users can report a post.")
                    .setPositiveButton("OK", null)
                    .show();
            // Written as soon as the dialog is shown, not when OK is pressed, so leaving the
            // screen still counts the warning as seen.
            Pref.setValue(this, Constants.FIRST_WARNING_UPLOAD_DIALOG, "1", Constants.PREF_FILE);
        }

        ImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        BtnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                startActivityForResult(intent, PICK_FILE);
            }
        });

        BtnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The manifest declares CAMERA, so the capture intent needs it granted first.
                if (ContextCompat.checkSelfPermission(UploadActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    OpenCamera();
                } else {
                    // The answer arrives in onRequestPermissionsResult; on denial nothing else
                    // happens.
                    ActivityCompat.requestPermissions(UploadActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
                }
            }
        });

        TxtTagPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PeopleListActivity reads "SelectedPeoples" whenever it gets extras, so the list
                // is always passed, empty or not.
                Intent intent = new Intent(UploadActivity.this, PeopleListActivity.class);
                intent.putExtra("SelectedPeoples", selectedPeoples);
                startActivityForResult(intent, TAG_PEOPLE);
            }
        });

        BtnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FilePath stays "" until a copy succeeds, and a failed copy resets it.
                if (FilePath.isEmpty()) {
                    Toast.makeText(UploadActivity.this, "Please select a photo or video to post", Toast.LENGTH_SHORT).show();
                } else {
                    UploadFile();
                }
            }
        });
    }

    /**
     * The camera writes its photo to a cache file shared through GenericFileProvider, whose Uri is
     * kept in Constants.IMAGE_URI until the result comes back.
     */
    void OpenCamera() {
        // Each capture overwrites the same camera.jpg; SetPickedFile then copies it to upload.jpg,
        // since its name has no ".jpeg" or ".png" ending.
        File file = new File(getCacheDir(), "camera.jpg");
        // The authority has to match the one the provider is declared with, or getUriForFile
        // throws.
        Constants.IMAGE_URI = FileProvider.getUriForFile(this, "com.demo.idtrack.provider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Constants.IMAGE_URI);
        // The write grant lets the camera app write through the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, CAPTURE_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request gives empty arrays, hence the length check before reading the
        // first result.
        if (requestCode == CAMERA_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            OpenCamera();
        }
    }

    /**
     * Decides the type from the file name's extension, else from the content type, then copies
     * the file into the cache folder and shows it.
     */
    void SetPickedFile(Uri uri) {
        // Lower-cased so upper-case extensions match: "IMG_1.JPEG" becomes "img_1.jpeg" and gives
        // "jpeg". Content Uris often lack an extension, so the content type is the fallback.
        String name = uri.getLastPathSegment() == null ? "" : uri.getLastPathSegment().toLowerCase();
        String type = getContentResolver().getType(uri);
        if (type == null) {
            type = "";
        }
        // Checked first, so a video type wins over any name.
        if (type.startsWith("video") || name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mkv")
                || name.endsWith(".webm") || name.endsWith(".mov")) {
            FileType = "video";
        } else if (name.endsWith(".png") || type.equals("image/png")) {
            FileType = "png";
        } else if (name.endsWith(".jpeg")) {
            FileType = "jpeg";
        } else {
            FileType = "jpg";
        }

        // Videos are always copied to upload.mp4 whatever their container, so a .mov lands in
        // upload.mp4. A new pick of the same type overwrites the earlier copy.
        File file = new File(getCacheDir(), "upload." + (FileType.equals("video") ? "mp4" : FileType));
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Cleared so the post button refuses a half-written copy.
            FilePath = "";
            Toast.makeText(this, "The selected file could not be read", Toast.LENGTH_SHORT).show();
            return;
        }
        FilePath = file.getAbsolutePath();
        Log.e("picked file : ", FilePath + " " + FileType);
        // The copy keeps one name per type, so Glide's caches are skipped to show the new pick.
        Glide.with(this)
                .load(file)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(ImgPreview);
    }

    void UploadFile() {
        // A picture's size is read from its header only. A video's comes from its metadata, or
        // "0" when the file has none.
        String width = "0", height = "0";
        // Relies on FilePath and FileType set by SetPickedFile; the post button ensures FilePath
        // is not empty.
        if (FileType.equals("video")) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(FilePath);
                String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                // Both are needed; if either is missing, both stay "0".
                if (w != null && h != null) {
                    width = w;
                    height = h;
                }
                retriever.release();
            } catch (Exception e) {
                // setDataSource throws on a file it cannot read; the size then stays "0".
                e.printStackTrace();
            }
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes only the header: no bitmap is returned, but outWidth and outHeight are
            // filled, and both are -1 when the file cannot be decoded, so "-1" is sent then.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(FilePath, options);
            width = String.valueOf(options.outWidth);
            height = String.valueOf(options.outHeight);
        }

        ArrayList<String> ids = new ArrayList<>();
        for (ListModelPeoplw people : selectedPeoples) {
            ids.add(people.user_id);
        }

        // The media type only says picture or video; the exact format is told by the choice of API
        // below.
        RequestBody RdFile = RequestBody.create(MediaType.parse(FileType.equals("video") ? "video/*" : "image/*"), new File(FilePath));
        // The user id comes from the "Pref_IDTrack" preferences file, "" when it is not stored.
        RequestBody RdUserId = RequestBody.create(MultipartBody.FORM, Pref.getValue(this, "UserId", "", "Pref_IDTrack"));
        RequestBody RdDescription = RequestBody.create(MultipartBody.FORM, EdtDescription.getText().toString().trim());
        RequestBody RdLocation = RequestBody.create(MultipartBody.FORM, EdtLocation.getText().toString().trim());
        RequestBody RdTags = RequestBody.create(MultipartBody.FORM, EdtTags.getText().toString().trim());
        RequestBody RdWidth = RequestBody.create(MultipartBody.FORM, width);
        RequestBody RdHeight = RequestBody.create(MultipartBody.FORM, height);
        // No tagged people join to "".
        RequestBody RdTaggedUsers = RequestBody.create(MultipartBody.FORM, TextUtils.join(",", ids));

        // OnPreExcecute shows the progress bar and each of the three endings hides it again.
        OnApiComplete onApiComplete = new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void OnPostExcecute(Object mClass) {
                progressBar.setVisibility(View.GONE);
                // CLEAR_TOP finishes the screens above the feed and starts it again, so it
                // reloads with the new post.
                Intent intent = new Intent(UploadActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Finishing here keeps the upload screen from coming back when the user goes back
                // from the feed.
                finish();
            }

            @Override
            public void OnFail() {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(UploadActivity.this, "Please check your network connection", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void showErrorMessage(String mMessage) {
                progressBar.setVisibility(View.GONE);
                // Prefixing "" turns a null message into the text "null" rather than failing.
                Toast.makeText(UploadActivity.this, "" + mMessage, Toast.LENGTH_SHORT).show();
            }
        };

        // "jpg" and any other value fall through to UploadFileApi.
        if (FileType.equals("video")) {
            new UploadVideoApi(onApiComplete).callUploadFileApi(RdFile, RdUserId, RdDescription, RdLocation, RdTags, RdWidth, RdHeight, RdTaggedUsers);
        } else if (FileType.equals("png")) {
            new UploadPngFile(onApiComplete).callUploadFileApi(RdFile, RdUserId, RdDescription, RdLocation, RdTags, RdWidth, RdHeight, RdTaggedUsers);
        } else if (FileType.equals("jpeg")) {
            new UploadJpegFile(onApiComplete).callUploadFileApi(RdFile, RdUserId, RdDescription, RdLocation, RdTags, RdWidth, RdHeight, RdTaggedUsers);
        } else {
            new UploadFileApi(onApiComplete).callUploadFileApi(RdFile, RdUserId, RdDescription, RdLocation, RdTags, RdWidth, RdHeight, RdTaggedUsers);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked Uri is needed, so results without data are ignored.
        if (requestCode == PICK_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            SetPickedFile(data.getData());
        } else if (requestCode == CAPTURE_IMAGE && resultCode == RESULT_OK) {
            // No Uri comes back in data when EXTRA_OUTPUT is given, so the one stored by
            // OpenCamera is used.
            SetPickedFile(Constants.IMAGE_URI);
        } else if (requestCode == TAG_PEOPLE && resultCode == RESULT_OK && data != null) {
            // Replaces the whole list with the one PeopleListActivity sends back under
            // "PeopleList".
            selectedPeoples = (ArrayList<ListModelPeoplw>) data.getSerializableExtra("PeopleList");
            // ListModelPeoplw.toString gives the user name.
            if (selectedPeoples.size() > 0) {
                TxtTagPeople.setText(TextUtils.join(", ", selectedPeoples));
            } else {
                // An emptied list restores the original label.
                TxtTagPeople.setText("Tag people");
            }
        }
    }
}
