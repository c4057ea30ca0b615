/*
 * Drives one form through pick, crop, validate and send. InitView shows or hides fields by mode
 * and wires the listeners. Picking an image starts a chain of two results that ends with ImagePath
 * set and the preview updated. The submit button validates, wraps the fields of the current mode
 * as form parts and calls SignUp or EditProfile, each of which attaches the photo part from
 * ImagePath. A successful response writes the user's fields back to the Pref_IDTrack preferences,
 * the same keys the edit mode reads when it fills the form.
 */
package com.demo.idtrack.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.demo.idtrack.R;
import com.demo.idtrack.models.EditProfileModel;
import com.demo.idtrack.models.SignUpModel;
import com.demo.idtrack.restapi.EditProfileApi;
import com.demo.idtrack.restapi.OnApiComplete;
import com.demo.idtrack.restapi.SignUpApi;
import com.demo.idtrack.utils.Pref;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Signs up a new user with name, email, phone, password and an optional cropped photo. Started
 * with the extra IsFromEditProfile true, the same form edits the logged-in user's profile
 * instead: it starts filled from the saved preferences and sends name, phone, profession and
 * photo.
 */
public class SignUpActivity extends AppCompatActivity {
    /**
     * Bound once in InitView. EdtEmail and EdtPassword are read only on the sign-up path, and
     * EdtProfetion only on the edit path.
     */
    EditText EdtName,EdtEmail,EdtPassword,EdtPhoneNo,EdtProfetion;
    ImageView ImgUserPhoto,ImgBack,ImgCamera;
    ProgressBar progressBar;
    Button BtnSignIn;
    TextView TxtSignin;
    LinearLayout LinearLogin;
    /**
     * Set in onCreate before InitView, because InitView and the submit handler both branch on it.
     */
    boolean IsFromEditProfile = false;
    /**
     * Path of the photo cropped on this screen, or "" while none was picked. Only a crop that
     * returned RESULT_OK here sets it, so a path left in "image_path" by another screen is not
     * sent.
     */
    String ImagePath = "";
    /**
     * Rebuilt on each valid submit just before the call. The values are also passed as arguments,
     * so SignUp and EditProfile do not read these fields.
     */
    RequestBody RdName,RdEmail,RdPhoneNo,RdToken,RdDeviceType,RdPassword,RdProfetion,RdUserId;
    /**
     * Media type for the photo part. It is used even when the part is empty.
     */
    private static final String CONTENT_TYPE_MULTIPART = "image/*";
    /**
     * Request codes that tell the image picker's result apart from the crop screen's in
     * onActivityResult.
     */
    private static final int PICK_IMAGE = 1;
    private static final int CROP_IMAGE = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, which fixes the window
        // decor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout also carries a Facebook sign-in button, which is hidden below in both modes.
        setContentView(R.layout.facebook_register_layout);
        IsFromEditProfile = getIntent().getBooleanExtra("IsFromEditProfile", false);
        InitView();
    }

    void InitView(){
        EdtName=(EditText)findViewById(R.id.EdtUserName);
        EdtEmail=(EditText)findViewById(R.id.EdtEmail);
        EdtPassword=(EditText)findViewById(R.id.EdtPassword);
        EdtPhoneNo=(EditText)findViewById(R.id.EdtPhoneNo);
        EdtProfetion=(EditText) findViewById(R.id.EdtProfetion);
        ImgUserPhoto=(ImageView)findViewById(R.id.ImgUserImage);
        ImgBack=(ImageView)findViewById(R.id.ImgBack);
        ImgCamera=(ImageView)findViewById(R.id.ImgCamera);
        progressBar=(ProgressBar)findViewById(R.id.ProgressSignUp);
        BtnSignIn=(Button) findViewById(R.id.BtnSignIn);
        LinearLogin=(LinearLayout)findViewById(R.id.LinearLogin);
        TxtSignin=(TextView) findViewById(R.id.TxtSignUp);

        if (IsFromEditProfile) {
            // Editing sends neither email nor password, so the email is shown read-only and the
            // password field and the sign-in link are hidden.
            EdtName.setText(Pref.getValue(this, "FullNameUser", "", "Pref_IDTrack"));
            EdtEmail.setText(Pref.getValue(this, "email", "", "Pref_IDTrack"));
            EdtEmail.setEnabled(false);
            EdtPhoneNo.setText(Pref.getValue(this, "phoneno", "", "Pref_IDTrack"));
            EdtProfetion.setText(Pref.getValue(this, "MyProffetion", "", "Pref_IDTrack"));
            EdtPassword.setVisibility(View.GONE);
            LinearLogin.setVisibility(View.GONE);
            BtnSignIn.setText("Save");
            // Glide loads the saved avatar URL. A new crop later replaces it in onActivityResult.
            Glide.with(this)
                    .load(Pref.getValue(this, "MyImageUrl", "", "Pref_IDTrack"))
                    .into(ImgUserPhoto);
        } else {
            // Sign-up sends no profession.
            EdtProfetion.setVisibility(View.GONE);
        }
        findViewById(R.id.SignInWithFacebook).setVisibility(View.GONE);

        // One listener serves both the camera icon and the photo, so either opens the same picker.
        View.OnClickListener pickImage = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        };
        ImgCamera.setOnClickListener(pickImage);
        ImgUserPhoto.setOnClickListener(pickImage);

        ImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Checks run in order and only the first failing field gets an error, so nothing is sent
        // until all pass. Phone length counts every character, allowing 8 to 15 inclusive.
        BtnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty does not trim, so a name of only spaces passes this check.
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
                }else if (!IsFromEditProfile && EdtPassword.getText().toString().isEmpty()){
                    EdtPassword.setError("Please enter password");
                }else{
                    // Each text value becomes a part of type multipart/form-data, the media type
                    // of MultipartBody.FORM.
                    RdName=RequestBody.create(MultipartBody.FORM,EdtName.getText().toString());
                    RdPhoneNo=RequestBody.create(MultipartBody.FORM,EdtPhoneNo.getText().toString());
                    if (IsFromEditProfile) {
                        // The id comes from the UserId preference, such as the one SignUp stores,
                        // with "" when it is absent.
                        RdUserId=RequestBody.create(MultipartBody.FORM,Pref.getValue(SignUpActivity.this, "UserId", "", "Pref_IDTrack"));
                        RdProfetion=RequestBody.create(MultipartBody.FORM,EdtProfetion.getText().toString());
                        EditProfile(RdUserId,RdName,RdPhoneNo,RdProfetion);
                    } else {
                        RdEmail=RequestBody.create(MultipartBody.FORM,EdtEmail.getText().toString());
                        // The password is sent as entered, without trimming.
                        RdPassword=RequestBody.create(MultipartBody.FORM,EdtPassword.getText().toString());
                        // getToken() can be null before a token has been issued, so an empty
                        // string is sent instead.
                        if (FirebaseInstanceId.getInstance().getToken()!=null)
                        {
                            RdToken=RequestBody.create(MultipartBody.FORM, FirebaseInstanceId.getInstance().getToken());
                        }else{
                            RdToken=RequestBody.create(MultipartBody.FORM, "");
                        }
                        RdDeviceType=RequestBody.create(MultipartBody.FORM, "android");
                        SignUp(RdName,RdEmail,RdPhoneNo,RdPassword,RdToken,RdDeviceType);
                    }
                }
            }
        });
        TxtSignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the task leaves the login screen as the only activity, so Back from it
                // exits instead of returning here.
                Intent intent=new Intent(SignUpActivity.this,LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * The cropped photo's bytes, or a zero-length part with the same media type when no photo was
     * picked, so the API call is built the same way either way.
     */
    private RequestBody getHttpMultiPartBodyFromPath(String path) {
        RequestBody image;
        // An empty path means no crop was accepted on this screen. A zero-length byte array gives
        // a body of length 0.
        if (path.isEmpty()) {
            image = RequestBody.create(MediaType.parse(CONTENT_TYPE_MULTIPART), new byte[]{});
        }
        else {
            // OkHttp reads the file when the request is written, not here, so the file must still
            // exist at send time.
            image = RequestBody.create(MediaType.parse(CONTENT_TYPE_MULTIPART), new File(path));
        }
        return image;
    }

    void SignUp(RequestBody FullName, RequestBody Email, RequestBody PhoneNo, RequestBody Password,
                RequestBody DeviceToken, RequestBody DeviceType){
        // Shows the spinner while the request runs and hides it on success, failure or a server
        // message. Only success leaves this screen.
        SignUpApi signUpApi=new SignUpApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void OnPostExcecute(Object mClass) {
                progressBar.setVisibility(View.GONE);
                SignUpModel signUpModel=(SignUpModel) mClass;
                // These keys are the ones InitView reads in edit mode, and IsLoggedIn marks the
                // session as signed in.
                Pref.setValue(SignUpActivity.this, "UserId",signUpModel.user_id,"Pref_IDTrack");
                Pref.setValue(SignUpActivity.this,"FullNameUser",signUpModel.full_name,"Pref_IDTrack");
                Pref.setValue(SignUpActivity.this,"email",signUpModel.email,"Pref_IDTrack");
                Pref.setValue(SignUpActivity.this,"phoneno",signUpModel.phone_number,"Pref_IDTrack");
                Pref.setValue(SignUpActivity.this,"MyImageUrl",signUpModel.avatar,"Pref_IDTrack");
                Pref.setValue(SignUpActivity.this,"IsLoggedIn",true,"Pref_IDTrack");
                Pref.setValue(SignUpActivity.this,"MyProffetion",signUpModel.profession,"Pref_IDTrack");
                // Home replaces the whole task, so Back does not reach the sign-up screens.
                Intent intent=new Intent(SignUpActivity.this,HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
            @Override
            public void OnFail() {
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void showErrorMessage(String mMessage) {
                progressBar.setVisibility(View.GONE);
                // The server's message is shown as given. The ""+ prefix turns a null message into
                // the text null rather than throwing.
                Toast.makeText(SignUpActivity.this,""+mMessage,Toast.LENGTH_SHORT).show();
            }
        });
        // The photo part is built now from the current ImagePath, so a crop accepted before
        // tapping submit is sent.
        signUpApi.callSignUpApi(FullName,Email,PhoneNo,Password,DeviceToken,getHttpMultiPartBodyFromPath(ImagePath),DeviceType);
    }

    void EditProfile(RequestBody UserId, RequestBody FullName, RequestBody PhoneNo, RequestBody Profetion){
        EditProfileApi editProfileApi=new EditProfileApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void OnPostExcecute(Object mClass) {
                progressBar.setVisibility(View.GONE);
                // Stores the profile as the server returns it, not as typed, so the form shows the
                // saved values next time. UserId is not rewritten.
                EditProfileModel editProfileModel=(EditProfileModel) mClass;
                Pref.setValue(SignUpActivity.this,"FullNameUser",editProfileModel.full_name,"Pref_IDTrack");
                Pref.setValue(SignUpActivity.this,"email",editProfileModel.email,"Pref_IDTrack");
                Pref.setValue(SignUpActivity.this,"phoneno",editProfileModel.phone_number,"Pref_IDTrack");
                Pref.setValue(SignUpActivity.this,"MyImageUrl",editProfileModel.avatar,"Pref_IDTrack");
                Pref.setValue(SignUpActivity.this,"MyProffetion",editProfileModel.profession,"Pref_IDTrack");
                // ProfileActivity reloads the profile when it resumes.
                finish();
            }
            @Override
            public void OnFail() {
                // On failure the spinner hides and the form stays filled, with no message, so the
                // user can submit again.
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void showErrorMessage(String mMessage) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SignUpActivity.this,""+mMessage,Toast.LENGTH_SHORT).show();
            }
        });
        // Same photo rule as SignUp: a zero-length part when no crop was accepted.
        editProfileApi.callEditProfileApi(UserId,FullName,PhoneNo,Profetion,getHttpMultiPartBodyFromPath(ImagePath));
    }

    /**
     * A picked image goes to Image_Crop_Home, which saves the circle crop and leaves its path in
     * the "image_path" preference.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no Uri, returns without cropping and leaves ImagePath as
        // it was.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // The Uri travels as a string extra, and CROP_IMAGE brings the crop's result back
            // here.
            Intent intent = new Intent(this, Image_Crop_Home.class);
            intent.putExtra("image_uri", uri.toString());
            startActivityForResult(intent, CROP_IMAGE);
        } else if (requestCode == CROP_IMAGE && resultCode == RESULT_OK) {
            // decodeFile gives null when the file cannot be decoded, and setting a null bitmap
            // leaves the preview blank while ImagePath still holds the path.
            ImagePath = Pref.getValue(this, "image_path", "", "Pref_IDTrack");
            ImgUserPhoto.setImageBitmap(BitmapFactory.decodeFile(ImagePath));
        }
    }
}
