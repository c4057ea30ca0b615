/*
 * Registers a new account by sending a multipart POST to register/idtrack, with the profile fields
 * and an avatar as separate parts. The caller supplies every part as a ready-made okhttp3
 * RequestBody, so it chooses each part's content type. callSignUpApi notifies the listener, builds
 * the ApiSignUp service on a new Retrofit client and enqueues the upload. The String response is
 * then parsed into SignUpModel, and the result code picks between the success and error callbacks.
 */
package com.demo.idtrack.restapi;

import com.demo.idtrack.models.SignUpModel;
import com.demo.idtrack.utils.LogUtil;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.JacksonConverterFactory;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public class SignUpApi {
    private OnApiComplete mOnApiComplete;

    public SignUpApi(OnApiComplete CallComplete) {
        mOnApiComplete = CallComplete;
    }

    public interface ApiSignUp {
        @Headers({"Accept: application/json"})
        @Multipart
        @POST("register/idtrack")
        Call<String> signUp(
                @Part("full_name") RequestBody full_name,
                @Part("email") RequestBody email,
                @Part("phone_number") RequestBody phone_number,
                @Part("password") RequestBody password,
                @Part("device_type") RequestBody device_type,
                @Part("device_token") RequestBody device_token,
                // the part name carries a filename so the avatar is sent as a file upload
                @Part("avatar\"; filename=\"image451110+.jpg\" ") RequestBody file
        );
    }

    /**
     * The last three parameters arrive as DeviceToken, avatar, DeviceType, and the call below
     * reorders them to match the interface.
     */
    public void callSignUpApi(RequestBody FullName, RequestBody mEmail, RequestBody PhoneNo, RequestBody Password, RequestBody DeviceToken, RequestBody avatar, RequestBody DeviceType) {
        mOnApiComplete.OnPreExcecute();

        mOnApiComplete.OnPreExcecute();

        try {
            // A new Retrofit client is built per sign-up; ToStringConverter comes before Jackson
            // so it handles the String response.
            ApiSignUp mApiSignUp = new Retrofit.Builder().baseUrl(ApiEndPoints.BaseApi.BASE_URL).client(new OkHttpClient()).addConverterFactory(new ToStringConverter()).addConverterFactory(JacksonConverterFactory.create()).build().create(ApiSignUp.class);
            // DeviceType, the seventh parameter, is passed fifth to fill the device_type part;
            // DeviceToken goes sixth and avatar goes last as the file part.
            Call<String> mCallApiSignUp = mApiSignUp.signUp(FullName, mEmail, PhoneNo, Password, DeviceType, DeviceToken,avatar);
            mCallApiSignUp.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Response<String> response) {
                    LogUtil.e("LOG_TAG", "Responce SignUp --> " + response.body());
                    ObjectMapper mObjectMapper = new ObjectMapper(new JsonFactory());
                    try {
                        SignUpModel mSignUpModel = mObjectMapper.readValue(response.body(), SignUpModel.class);
                        // mResultCode 1 means the account was created and the whole model goes to
                        // OnPostExcecute; any other code shows mMessage.
                        if (mSignUpModel.mResultCode == 1)
                            mOnApiComplete.OnPostExcecute(mSignUpModel);
                        else
                            mOnApiComplete.showErrorMessage(mSignUpModel.mMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mOnApiComplete.OnFail();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    mOnApiComplete.OnFail();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
