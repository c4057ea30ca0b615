/*
 * Completes sign-up for a user who arrives with a profile passed in as a TempModel extra. The form
 * is prefilled with that profile's name, email and photo, and the user adds a phone number before
 * the account is registered with the server. A valid tap captures the form fields, then a
 * GetBitmapFromUrlNewForFacebook task downloads the profile photo off the main thread. Its
 * onPostExecute fills the Rd* fields and calls RegisterWithFacebookLogin, which uploads them with
 * the photo held in UserImage. On success the returned profile goes into the Pref_IDTrack
 * preferences and HomeActivity replaces this screen.
 */
package com.demo.idtrack.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.demo.idtrack.R;
import com.demo.idtrack.models.SignUpModel;
import com.demo.idtrack.models.TempModel;
import com.demo.idtrack.restapi.OnApiComplete;
import com.demo.idtrack.restapi.RegisterwithFacebookApi;
import com.demo.idtrack.utils.Pref;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FacebookRegisterActivity extends AppCompatActivity {
    EditText EdtName,EdtEmail,EdtPassword,EdtPhoneNo,EdtProfetion;
    ImageView ImgUserPhoto,ImgBack,ImgCamera,ImgSignInWithFacebook;
    ScrollView scrollView;
    ProgressBar progressBar;
    ProgressBar progressBarImageLoad;

    /**
     * Photo downloaded by the task and read by RegisterWithFacebookLogin; null makes the upload
     * carry an empty image part.
     */
    Bitmap UserImage;
    Bitmap bitmap;
    Uri photoURI;
    /**
     * Multipart form parts shared by the click handler and the download task; the task's failure
     * branch sends the ones the click handler built.
     */
    RequestBody RdFacebookId,RdName,RdEmail,RdPhoneNo,RdToken,RdDeviceType,RdPassword,RdProfetion;
    Button BtnSignIn;
    TextView TxtSignin;
    RelativeLayout RelativeSignUp;
    LinearLayout LinearLogin;
    TempModel tempModel;
    Bitmap UserPhoto;
    /**
     * JPEG quality on the 0 to 100 scale passed to Bitmap.compress in getBytesFromBitmap.
     */
    int IMAGE_JPEG_COMPRESSION_LEVEL = 70;
    /**
     * Media type of the image part, used both for a real photo and for the empty body sent when
     * there is none.
     */
    private static final String CONTENT_TYPE_MULTIPART = "image/*";
    String USER_PHOTO_UPLOAD_FILENAME="avatar";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.facebook_register_layout);
        // Asks for storage and camera access each time the screen is created; 13 is the request
        // code the platform hands back with the result.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 13);
        // The "object" extra is required: getSerializableExtra returns null when it is absent, and
        // InitView dereferences tempModel at once.
        tempModel= (TempModel) getIntent().getSerializableExtra("object");
        InitView();
    }

    void InitView(){
        EdtName=(EditText)findViewById(R.id.EdtUserName);
        EdtEmail=(EditText)findViewById(R.id.EdtEmail);
        EdtPassword=(EditText)findViewById(R.id.EdtPassword);
        EdtPhoneNo=(EditText)findViewById(R.id.EdtPhoneNo);
        ImgUserPhoto=(ImageView)findViewById(R.id.ImgUserImage);
        ImgBack=(ImageView)findViewById(R.id.ImgBack);
        progressBar=(ProgressBar)findViewById(R.id.ProgressSignUp);
        scrollView=(ScrollView)findViewById(R.id.ScrollSignUp);
        ImgCamera=(ImageView)findViewById(R.id.ImgCamera);
        BtnSignIn=(Button) findViewById(R.id.BtnSignIn);
        progressBarImageLoad=(ProgressBar)findViewById(R.id.ProgressImageLoad);
        EdtProfetion=(EditText) findViewById(R.id.EdtProfetion);
        LinearLogin=(LinearLayout)findViewById(R.id.LinearLogin);
        RelativeSignUp=(RelativeLayout)findViewById(R.id.RelativeSignUp);
        ImgSignInWithFacebook=(ImageView)findViewById(R.id.SignInWithFacebook);
        TxtSignin=(TextView) findViewById(R.id.TxtSignUp);
        // Glide only displays the profile image; the upload fetches the same URL again in
        // GetBitmapFromUrlNewForFacebook.
        Glide.with(this)
                .load(tempModel.getImage())
                .into(ImgUserPhoto);

        // Joins first and last name with a space, so "Ann" and "Lee" give "Ann Lee"; the user can
        // still edit it.
        EdtName.setText(tempModel.getFirstname()+" "+tempModel.getLastname());
        EdtEmail.setText(tempModel.getEmail());
        // Focusing the phone or password field scrolls the form to its bottom.
        EdtPhoneNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    scrollView.scrollTo(0, scrollView.getBottom());
                }
            }
        });
        EdtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    scrollView.scrollTo(0, scrollView.getBottom());
                }
            }
        });
        // Focusing email scrolls near the top, to y = 10.
        EdtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    scrollView.scrollTo(0,10);
                }
            }
        });
        // A view keeps one focus listener, so this replaces the password listener set above; both
        // scroll the same way.
        EdtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    scrollView.scrollTo(0, scrollView.getBottom());
                }
            }
        });

        BtnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and only the first failing field gets an error; nothing is
                // sent until all pass.
                if (EdtName.getText().toString().isEmpty()){
                    EdtName.setError("Please enter the name");
                }else if(EdtEmail.getText().toString().isEmpty()){
                    EdtEmail.setError("Please enter email address");
                }else if(!android.util.Patterns.EMAIL_ADDRESS.matcher(EdtEmail.getText().toString()).matches()){
                    EdtEmail.setError("Email address is not valid");
                }else if (EdtPhoneNo.getText().toString().isEmpty()){
                    EdtPhoneNo.setError("Please enter the phone number");
                }else if (EdtPhoneNo.getText().toString().length()<8 || EdtPhoneNo.getText().toString().length()>15){
                    EdtPhoneNo.setError("Phone number should be between 8 to 15 characters");
                }else{
                    // These parts are sent only if the photo download fails; the success branch of
                    // onPostExecute rebuilds all of them.
                    RdName=RequestBody.create(MultipartBody.FORM,EdtName.getText().toString());
                    RdEmail=RequestBody.create(MultipartBody.FORM,EdtEmail.getText().toString());
                    RdPhoneNo=RequestBody.create(MultipartBody.FORM,EdtPhoneNo.getText().toString());

                    // Sends an empty token when Firebase has none yet, so the form field is never
                    // null.
                    if (FirebaseInstanceId.getInstance()!=null && FirebaseInstanceId.getInstance().getToken()!=null)
                    {
                        RdToken=RequestBody.create(MultipartBody.FORM, FirebaseInstanceId.getInstance().getToken());
                    }else{
                        RdToken=RequestBody.create(MultipartBody.FORM, "");
                    }
                    RdDeviceType=RequestBody.create(MultipartBody.FORM, "android");

                    // Name and email are captured at click time, so edits made during the download
                    // are not sent. The button stays off until the registration fails, so a second
                    // tap can't register again.
                    BtnSignIn.setEnabled(false);
                    // Passes id, name and email as strings; the phone number is read from its
                    // field again when the download finishes.
                    GetBitmapFromUrlNewForFacebook getBitmapFromUrlNewForFacebook=new GetBitmapFromUrlNewForFacebook(tempModel.getId(),EdtName.getText().toString(),EdtEmail.getText().toString());
                    getBitmapFromUrlNewForFacebook.execute(tempModel.getImage());
                }
            }
        });
        TxtSignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(FacebookRegisterActivity.this,LoginActivity.class);
                // CLEAR_TASK with NEW_TASK empties the back stack, so Back from the login screen
                // does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
    }


    /**
     * Re-encodes the bitmap as JPEG at IMAGE_JPEG_COMPRESSION_LEVEL and returns the bytes.
     */
    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, IMAGE_JPEG_COMPRESSION_LEVEL, stream);
        return stream.toByteArray();
    }
    /**
     * A null bitmap yields a zero-length body with the same media type, so the API call always
     * receives an image part.
     */
    private RequestBody getHttpMultiPartBodyFromBitmap(Bitmap bitmap) {
        RequestBody image;
        if (bitmap == null) {
            image = RequestBody.create(MediaType.parse(CONTENT_TYPE_MULTIPART), new byte[]{});
        }
        else {
            image = RequestBody.create(MediaType.parse(CONTENT_TYPE_MULTIPART), getBytesFromBitmap(bitmap));
        }
        return image;
    }

    /**
     * Callbacks drive the progress bar and button state; note that callRegisterwithFacebookApi
     * takes the token before the image and the device type last, unlike this method's order.
     */
    void RegisterWithFacebookLogin(RequestBody FacebookId, RequestBody FullName, RequestBody Email, RequestBody PhoneNo,
                                   RequestBody DeviceType, RequestBody DeviceToken){
        RegisterwithFacebookApi registerWithFacebookApi=new RegisterwithFacebookApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void OnPostExcecute(Object mClass) {
                progressBar.setVisibility(View.GONE);
                SignUpModel signUpModel=(SignUpModel) mClass;
                // Stores the server's copy of the profile, not the form text, together with
                // IsLoggedIn = true, all in the Pref_IDTrack file.
                Pref.setValue(FacebookRegisterActivity.this, "UserId",signUpModel.user_id,"Pref_IDTrack");
                Pref.setValue(FacebookRegisterActivity.this,"FullNameUser",signUpModel.full_name,"Pref_IDTrack");
                Pref.setValue(FacebookRegisterActivity.this,"email",signUpModel.email,"Pref_IDTrack");
                Pref.setValue(FacebookRegisterActivity.this,"phoneno",signUpModel.phone_number,"Pref_IDTrack");
                Pref.setValue(FacebookRegisterActivity.this,"MyImageUrl",signUpModel.avatar,"Pref_IDTrack");
                Pref.setValue(FacebookRegisterActivity.this,"IsLoggedIn",true,"Pref_IDTrack");
                Pref.setValue(FacebookRegisterActivity.this,"MyProffetion",signUpModel.profession,"Pref_IDTrack");
                progressBar.setVisibility(View.GONE);
                // Opens HomeActivity on a cleared task so Back cannot return to sign-up.
                Intent intent=new Intent(FacebookRegisterActivity.this,HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
            @Override
            public void OnFail() {
                progressBar.setVisibility(View.GONE);
                BtnSignIn.setEnabled(true);
                Toast.makeText(FacebookRegisterActivity.this,"Something went wrong",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void showErrorMessage(String mMessage) {
                progressBar.setVisibility(View.GONE);
                BtnSignIn.setEnabled(true);
                // Concatenation turns a null message into the text "null" instead of passing null
                // to Toast.
                Toast.makeText(FacebookRegisterActivity.this,""+mMessage,Toast.LENGTH_SHORT).show();
            }
        });
        registerWithFacebookApi.callRegisterwithFacebookApi(FacebookId,FullName,Email,PhoneNo,DeviceToken,getHttpMultiPartBodyFromBitmap(UserImage),DeviceType);
    }


    /**
     * Downloads the image at params[0] and then starts registration on the main thread in
     * onPostExecute, whether or not the download worked.
     */
    public class GetBitmapFromUrlNewForFacebook extends AsyncTask<String, Void, Bitmap> {
        String FacebookId="";
        String  fullname="",Email="";
        GetBitmapFromUrlNewForFacebook(String FacebookId,String fullname,String Email) {
            this.FacebookId=FacebookId;
            this.fullname=fullname;
            this.Email=Email;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap myBitmap=null;
            try {
                URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                myBitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
            } catch (IOException e) {
            }
            return myBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Success rebuilds every part from the captured strings and the current phone field,
            // then stores the bitmap for the upload.
            if (bitmap!=null){
                RdFacebookId=RequestBody.create(MultipartBody.FORM, FacebookId);
                RdName=RequestBody.create(MultipartBody.FORM, fullname);
                RdEmail=RequestBody.create(MultipartBody.FORM,Email);
                RdPhoneNo=RequestBody.create(MultipartBody.FORM,EdtPhoneNo.getText().toString());
                RdDeviceType=RequestBody.create(MultipartBody.FORM, "android");
                if (FirebaseInstanceId.getInstance()!=null && FirebaseInstanceId.getInstance().getToken()!=null)
                {
                    RdToken=RequestBody.create(MultipartBody.FORM, FirebaseInstanceId.getInstance().getToken());
                }else{
                    RdToken=RequestBody.create(MultipartBody.FORM, "");
                }

                UserImage=bitmap;
                RegisterWithFacebookLogin(RdFacebookId,RdName,RdEmail,RdPhoneNo,RdDeviceType,RdToken);
            }else{
                // Reuses the name, email, phone, device and token parts from the click handler;
                // RdFacebookId is reassigned only when FacebookId is non-null, otherwise it keeps
                // its previous value, null on a first attempt.
                progressBar.setVisibility(View.GONE);
                UserImage=null;
                if (FacebookId!=null) {
                    RdFacebookId=RequestBody.create(MultipartBody.FORM, FacebookId);
                }
                RegisterWithFacebookLogin(RdFacebookId,RdName,RdEmail,RdPhoneNo,RdDeviceType,RdToken);
            }
        }
    }
}
