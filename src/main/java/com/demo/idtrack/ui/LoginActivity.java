/*
 * Runs the sign-in screen, with two routes to the home screen. Email login checks the two fields
 * in OnLoginClick, then PerformLogin sends email, password and Firebase device token through
 * LoginApi, whose callbacks toggle the progress bar, copy the returned LoginModel into Pref and
 * open HomeActivity as a new task. Facebook login chains loginFacebook, getFacebookProfile (two
 * Graph requests), GetBitmapFromUrl and FacebookLogin, which posts a multipart form through
 * LoginWithFacebookApi. These steps share fields: tempModel collects the profile for the
 * registration screen, and UserImage carries the downloaded picture into the upload.
 */
package com.demo.idtrack.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.demo.idtrack.R;
import com.demo.idtrack.models.LoginModel;
import com.demo.idtrack.models.SignUpModel;
import com.demo.idtrack.models.TempModel;
import com.demo.idtrack.restapi.LoginApi;
import com.demo.idtrack.restapi.LoginWithFacebookApi;
import com.demo.idtrack.restapi.OnApiComplete;
import com.demo.idtrack.utils.LogUtil;
import com.demo.idtrack.utils.Pref;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    EditText EdtEmail,EdtPassword;
    TextView TxtForGotPassword,TxtSignUp;
    ProgressBar progressBar;
    ImageView ImgSignInWithFacebook;
    /**
     * Created in InitializeFacebook and fed by onActivityResult; the Facebook login callback
     * registered in loginFacebook only fires once a result has been passed through it.
     */
    private CallbackManager mCallBackManager;
    /**
     * Multipart form parts, built in GetBitmapFromUrl.onPostExecute just before they are handed to
     * FacebookLogin.
     */
    RequestBody RdFacebookId,RdName,RdEmail,RdPhoneNo,RdToken,RdDeviceType;
    /**
     * JPEG quality on the 0 to 100 scale that Bitmap.compress takes; getBytesFromBitmap uses it
     * when encoding UserImage for upload.
     */
    int IMAGE_JPEG_COMPRESSION_LEVEL = 70;
    /**
     * Media type for the picture part in getHttpMultiPartBodyFromBitmap, used both for a real
     * image and for the empty placeholder.
     */
    private static final String CONTENT_TYPE_MULTIPART = "image/*";
    /**
     * UserImage holds the downloaded Facebook picture, or null if the download failed, and
     * FacebookLogin reads it when building the request.
     */
    Bitmap UserImage,bitmap;
    /**
     * Filled in the Graph picture callback and passed to FacebookRegisterActivity when the server
     * reports that the Facebook account does not exist, so the two must run in that order.
     */
    TempModel tempModel;

    /**
     * Wires the screen and sets up Facebook. requestWindowFeature has to come before
     * setContentView, because Android rejects window features once content is set.
     * InitializeFacebook runs last, so the callback manager exists before any Facebook button
     * press can reach loginFacebook.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        EdtEmail=(EditText)findViewById(R.id.EdtEmail);
        EdtPassword=(EditText)findViewById(R.id.EdtPassword);
        TxtForGotPassword=(TextView)findViewById(R.id.TxtForGotPassword);
        TxtForGotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(LoginActivity.this,ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });
        progressBar=(ProgressBar)findViewById(R.id.ProgressLogin);
        ImgSignInWithFacebook=(ImageView)findViewById(R.id.SignInWithFacebook);
        TxtSignUp=(TextView)findViewById(R.id.TxtSignUp);
        TxtSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this,SignUpActivity.class));
            }
        });
        ImgSignInWithFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginFacebook();
            }
        });
        InitializeFacebook();
    }

    /**
     * Starts the Facebook SDK with the application context, logs app activation, and creates the
     * callback manager that onActivityResult forwards to.
     */
    void InitializeFacebook()
    {
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        mCallBackManager = CallbackManager.Factory.create();
    }

    /**
     * Takes a View so it can act as a click handler. The checks run in order and only the first
     * failure shows an error, so an empty email hides any password error. For example, email "a@b"
     * with an empty password reports the password first, and only then the email format.
     */
    public void OnLoginClick(View view) {
        if(EdtEmail.getText().toString().isEmpty()) {
            EdtEmail.setError("Please enter email address");
        }
        else if(EdtPassword.getText().toString().isEmpty()) {
            EdtPassword.setError("Please enter password");
        }
        else if(!Patterns.EMAIL_ADDRESS.matcher(EdtEmail.getText().toString()).matches())
        {
            EdtEmail.setError("Email address is invalid");
        }
        else {
            // Falls back to an empty string when Firebase has no token yet, so the login call
            // always gets a non-null token.
            String DeviceToken="";
            if(FirebaseInstanceId.getInstance().getToken()!=null)
            {
                DeviceToken=FirebaseInstanceId.getInstance().getToken();
            }
            PerformLogin(EdtEmail.getText().toString(),EdtPassword.getText().toString(),DeviceToken);
        }
    }

    /**
     * Every LoginApi callback hides the progress bar again, so the spinner never stays up after a
     * result, a failure or an error message.
     */
    void PerformLogin(String Email,String Password,String DeviceToken)
    {
        LoginApi loginApi=new LoginApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void OnPostExcecute(Object mClass) {
                progressBar.setVisibility(View.GONE);
                // The result is cast to LoginModel, so LoginApi must deliver that type here.
                LoginModel loginModel=(LoginModel)mClass;
                Pref.setValue(LoginActivity.this,"UserId",loginModel.user_id, "Pref_IDTrack");
                Pref.setValue(LoginActivity.this,"FullNameUser",loginModel.full_name, "Pref_IDTrack");
                Pref.setValue(LoginActivity.this,"email",loginModel.email, "Pref_IDTrack");
                Pref.setValue(LoginActivity.this,"phoneno",loginModel.phone_number, "Pref_IDTrack");
                Pref.setValue(LoginActivity.this,"MyImageUrl",loginModel.avatar, "Pref_IDTrack");
                Pref.setValue(LoginActivity.this,"IsLoggedIn",true, "Pref_IDTrack");
                Pref.setValue(LoginActivity.this,"MyProffetion",loginModel.profession, "Pref_IDTrack");
                // CLEAR_TASK together with NEW_TASK makes HomeActivity the root of a fresh task,
                // so Back cannot return to this screen; finish() also ends this activity.
                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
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
                Toast.makeText(LoginActivity.this,""+mMessage,Toast.LENGTH_SHORT).show();
            }
        });

        loginApi.callLoginApi(Email,Password,DeviceToken);
    }

    public void OnSignUpClickedLogin(View view) {
        startActivity(new Intent(this,SignUpActivity.class));
    }

    /**
     * When a Facebook access token already exists, the login dialog is skipped and the profile is
     * fetched at once. Otherwise the dialog is started and a callback is registered. The callback
     * only runs after the result reaches mCallBackManager through onActivityResult, so registering
     * it after starting the dialog still works.
     */
    private void loginFacebook() {
        if (AccessToken.getCurrentAccessToken() != null) {
            getFacebookProfile(AccessToken.getCurrentAccessToken());
        } else {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email","user_birthday","user_location "));
            LoginManager.getInstance().registerCallback(mCallBackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(final LoginResult loginResult) {
                    LogUtil.i("LOG_TAG", "FB Login Sucessfully");
                    AccessToken mLoginToken = loginResult.getAccessToken();
                    // Storing the token as current matters because the picture request in
                    // getFacebookProfile reads AccessToken.getCurrentAccessToken() rather than
                    // this local value.
                    AccessToken.setCurrentAccessToken(mLoginToken);
                    getFacebookProfile(mLoginToken);
                }

                @Override
                public void onCancel() {
                    LogUtil.e("Failed Cancel", "Failed Cancel");
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(LoginActivity.this,"something went wrong",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(FacebookException error) {
                    LogUtil.e("Failed Cancel", ""+error.getMessage());
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(LoginActivity.this,""+error.getMessage(),Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * Makes two Graph calls in sequence: a "me" request for the fields listed below, then, inside
     * its callback, a picture request built from the returned id. The email field is required;
     * without it the flow stops with a toast. If the me request fails and object is null, the has
     * call throws, and the outer catch hides the spinner and shows the message.
     */
    private void getFacebookProfile(final AccessToken mLoginToken) {
        GraphRequest requestUserInfo = GraphRequest.newMeRequest(mLoginToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(final JSONObject object, GraphResponse response) {
                        LogUtil.i("LOG_TAG", "Facebook SDk Response-->newPostRequest " + response.getRawResponse());
                        try {
                            LogUtil.e("TAG", "Facebook Object = " + object);
                            if (!object.has("email")) {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(LoginActivity.this,"something went wrong",Toast.LENGTH_SHORT).show();
                                return;
                            } else {

                                // The path is built from the profile id, for example id 123 gives
                                // "/123/picture".
                                String mUserPicturePath = "/" + object.getString("id") + "/picture";
                                GraphRequest requestUserPicture = new GraphRequest(AccessToken.getCurrentAccessToken(), mUserPicturePath, null, HttpMethod.GET, new GraphRequest.Callback() {
                                    public void onCompleted(GraphResponse response) {
                                        String first_name = "", last_name = "";
                                        LogUtil.e("LOG_TAG", "Facebook SDk Response-->newPostRequest " + response.getRawResponse());
                                        try {
                                            String mUserImageUrl = null;
                                            JSONObject mJsonObject = response.getJSONObject();
                                           // A new TempModel is made on each picture response, so
                                           // the registration screen only sees values from the
                                           // latest Facebook login.
                                           tempModel=new TempModel();

                                            if (mJsonObject != null && mJsonObject.has("data")) {
                                                mUserImageUrl = mJsonObject.getJSONObject("data").getString("url");

                                                LogUtil.e("LOG_TAG", "Facebook Image" + mUserImageUrl);
                                                Pref.setValue(LoginActivity.this,"profile_picture",mUserImageUrl, "Pref_IDTrack");
                                                tempModel.setImage(mUserImageUrl);
                                            }
                                            // FirstName and LastName start empty, so the checks
                                            // below can tell which parts were present. "Ann" with
                                            // no last name stores "Ann", and both parts store "Ann
                                            // Lee". A "name" field, if present, then overwrites
                                            // either result.
                                            String FirstName="",LastName="";
                                            if (object.has("first_name")) {
                                                first_name = object.getString("first_name");
                                                LogUtil.e("tag", "first_name = " + first_name);
                                                FirstName=first_name;
                                                tempModel.setFirstname(first_name);
                                            }
                                            if (object.has("last_name")) {
                                                last_name = object.getString("last_name");
                                                LastName=last_name;
                                                LogUtil.e("tag", "last_name1 = " + last_name);
                                                tempModel.setLastname(last_name);
                                            }
                                            if((!FirstName.isEmpty()) && (!LastName.isEmpty())) {
                                                Pref.setValue(LoginActivity.this, "FullNameUser", FirstName + " " + LastName, "Pref_IDTrack");
                                            }
                                            else if(!FirstName.isEmpty())
                                            {
                                                Pref.setValue(LoginActivity.this, "FullNameUser", FirstName, "Pref_IDTrack");
                                            }
                                            else if(!LastName.isEmpty()) {
                                                Pref.setValue(LoginActivity.this, "FullNameUser", LastName, "Pref_IDTrack");
                                            }
                                            if (object.has("name")) {
                                                String fullname = object.getString("name");
                                                LogUtil.e("tag", "fullname = " + fullname);
                                                Pref.setValue(LoginActivity.this,"FullNameUser",fullname, "Pref_IDTrack");
                                                tempModel.setName(fullname);
                                            }
                                            // getString throws JSONException if the key is
                                            // missing, but email was already checked in the outer
                                            // callback, so this read only fails on a non-string
                                            // value.
                                            String mUserEmail = object.getString("email");
                                            LogUtil.e("tag", "email = " + mUserEmail);
                                            Pref.setValue(LoginActivity.this,"email",mUserEmail, "Pref_IDTrack");
                                            tempModel.setEmail(mUserEmail);

                                            String mFacebookID = object.getString("id");
                                            tempModel.setId(mFacebookID);
                                            LogUtil.e("tag", "mFacebookID = " + mFacebookID);
                                            Pref.setValue(LoginActivity.this,"facebook_id",mFacebookID, "Pref_IDTrack");
                                            Pref.setValue(LoginActivity.this,"email",mUserEmail, "Pref_IDTrack");
                                                // The download gets the picture URL, which stays
                                                // null if the response had no data object. The
                                                // AsyncTask then catches the failure and continues
                                                // without an image.
                                                new GetBitmapFromUrl(mFacebookID,first_name,last_name,mUserEmail).execute(mUserImageUrl);

                                        } catch (JSONException mJsonex) {
                                            mJsonex.printStackTrace();
                                        }
                                    }
                                });

                                // redirect=false makes the Graph API return JSON with data.url
                                // instead of the image bytes, which the parsing above depends on.
                                // The size and type ask for a large picture.
                                Bundle parameters = new Bundle();
                                parameters.putInt("height", 600);
                                parameters.putInt("width", 600);
                                parameters.putString("type", "large");
                                parameters.putBoolean("redirect", false);
                                requestUserPicture.setParameters(parameters);
                                requestUserPicture.executeAsync();

                            }

                        } catch (Exception mExc) {
                            mExc.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(LoginActivity.this,""+mExc.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // Only fields in this list come back on the JSON object; email, id, name, first_name and
        // last_name are read later.
        parameters.putString("fields", "id,name,link,gender,email,birthday,first_name,last_name,picture");
        requestUserInfo.setParameters(parameters);
        requestUserInfo.executeAsync();
    }

    /**
     * Posts the Facebook identity form together with the picture, which comes from the UserImage
     * field, not from a parameter. On success it saves the returned SignUpModel the same way
     * PerformLogin does and opens HomeActivity as a new task.
     */
    void FacebookLogin(RequestBody FacebookId,RequestBody FullName,RequestBody Email,RequestBody PhoneNo,RequestBody DeviceType,RequestBody DeviceToken)
    {
        LoginWithFacebookApi loginWithFacebookApi=new LoginWithFacebookApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void OnPostExcecute(Object mClass) {
                progressBar.setVisibility(View.GONE);
                SignUpModel signUpModel=(SignUpModel) mClass;
                Pref.setValue(LoginActivity.this,"UserId",signUpModel.user_id, "Pref_IDTrack");
                Pref.setValue(LoginActivity.this,"FullNameUser",signUpModel.full_name, "Pref_IDTrack");
                Pref.setValue(LoginActivity.this,"email",signUpModel.email, "Pref_IDTrack");
                Pref.setValue(LoginActivity.this,"phoneno",signUpModel.phone_number, "Pref_IDTrack");
                Pref.setValue(LoginActivity.this,"MyImageUrl",signUpModel.avatar, "Pref_IDTrack");
                Pref.setValue(LoginActivity.this,"IsLoggedIn",true, "Pref_IDTrack");
                Pref.setValue(LoginActivity.this,"MyProffetion",signUpModel.profession, "Pref_IDTrack");
                progressBar.setVisibility(View.GONE);
                Intent intent=new Intent(LoginActivity.this,HomeActivity.class);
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
                // Only this exact server message, compared without regard to case, opens the
                // registration screen with the collected tempModel; any other error message only
                // hides the spinner.
                if(mMessage.equalsIgnoreCase("Facebook account doesn't exist"))
                {
                    startActivity(new Intent(LoginActivity.this,FacebookRegisterActivity.class).putExtra("object",tempModel));
                }
            }
        });
        loginWithFacebookApi.callLoginWithFacebookApi(FacebookId,FullName,Email,PhoneNo,DeviceToken,getHttpMultiPartBodyFromBitmap(UserImage),DeviceType);
    }

    /**
     * With no bitmap, an empty byte array is sent under the same media type, so the request always
     * carries an image part.
     */
    private RequestBody getHttpMultiPartBodyFromBitmap(Bitmap bitmap)
    {
        RequestBody requestFile;
        if(bitmap==null) {
            requestFile = RequestBody.create(MediaType.parse(CONTENT_TYPE_MULTIPART), new byte[0]);
        }
        else
        {
            requestFile = RequestBody.create(MediaType.parse(CONTENT_TYPE_MULTIPART), getBytesFromBitmap(bitmap));
        }
        return requestFile;
    }

    /**
     * Encodes the bitmap as JPEG at IMAGE_JPEG_COMPRESSION_LEVEL into memory and returns the whole
     * buffer.
     */
    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, IMAGE_JPEG_COMPRESSION_LEVEL, stream);
        return stream.toByteArray();
    }

    /**
     * Passes every activity result to the Facebook callback manager; without this, the callback
     * registered in loginFacebook never runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (mCallBackManager != null) {
            mCallBackManager.onActivityResult(requestCode, responseCode, intent);
        }
    }

    /**
     * Downloads the profile picture off the main thread, then builds the form fields and starts
     * FacebookLogin on the main thread. The constructor captures the profile values, so they stay
     * fixed even if another login starts later.
     */
    public class GetBitmapFromUrl extends AsyncTask<String, Void,Bitmap > {

        String FacebookId,FirstName,LastName,Email;

        GetBitmapFromUrl(String FacebookId,String FirstName,String LastName,String Email){
            this.FacebookId=FacebookId;
            this.FirstName=FirstName;
            this.LastName=LastName;
            this.Email=Email;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap myBitmap=null;
            try {
                URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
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
        protected void onPostExecute(Bitmap mImage) {
            super.onPostExecute(mImage);

            // the form fields are needed whether or not the profile picture could be loaded
            RdFacebookId=RequestBody.create(MultipartBody.FORM,FacebookId);
            // Joining with a space and trimming keeps a single name clean, for example "Ann" and
            // "" give "Ann" rather than "Ann ".
            RdName=RequestBody.create(MultipartBody.FORM,(FirstName+" "+LastName).trim());
            RdEmail=RequestBody.create(MultipartBody.FORM,Email);
            // The phone part is always the literal "0" and the device type always "android".
            RdPhoneNo=RequestBody.create(MultipartBody.FORM,"0");
            RdDeviceType=RequestBody.create(MultipartBody.FORM,"android");
            // As in OnLoginClick, a missing Firebase token becomes an empty form value.
            if(FirebaseInstanceId.getInstance().getToken()!=null)
            {
                RdToken=RequestBody.create(MultipartBody.FORM,FirebaseInstanceId.getInstance().getToken());
            }
            else {
                RdToken=RequestBody.create(MultipartBody.FORM,"");
            }
            // Both branches call FacebookLogin. The null branch clears UserImage, so an empty
            // image part is sent instead of a picture left over from an earlier attempt.
            if (mImage != null) {
                UserImage=mImage;
                FacebookLogin(RdFacebookId,RdName,RdEmail,RdPhoneNo,RdDeviceType,RdToken);
            } else {
                progressBar.setVisibility(View.GONE);
                UserImage=null;
                FacebookLogin(RdFacebookId,RdName,RdEmail,RdPhoneNo,RdDeviceType,RdToken);
            }

        }
    }
}
