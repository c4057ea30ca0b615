/*
 * Signs a user in with email and password: the credentials, a device type and a device token are
 * POSTed as a form to "login/idtrack", and the JSON reply becomes a LoginModel. callLoginApi tells
 * the listener the call is starting, builds a fresh Retrofit service and enqueues the request. The
 * asynchronous callback then delivers the model, the server's error text, or a failure signal.
 */
package com.demo.idtrack.restapi;

import com.demo.idtrack.models.LoginModel;
import com.demo.idtrack.utils.LogUtil;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.JacksonConverterFactory;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class LoginApi {
    /**
     * Listener for all results of this instance; assigned once in the constructor.
     */
    private OnApiComplete mOnApiComplete;

    public LoginApi(OnApiComplete CallComplete) {
        this.mOnApiComplete = CallComplete;
    }

    /**
     * Four form fields; the String return keeps the reply raw so the callback can parse it itself.
     */
    public interface ApiLogin {
        @FormUrlEncoded
        @Headers("Accept: application/json")
        @POST("login/idtrack")
        public Call<String> login(@Field("email") String email,
                                                 @Field("password") String password,
                                                 @Field("device_type") String device_type,
                                                 @Field("device_token") String device_token
        );
    }

    public void callLoginApi(String mLogin, String mPassword, String DeviceToken) {
        mOnApiComplete.OnPreExcecute();
        mOnApiComplete.OnPreExcecute();
        try {
            // Each login builds its own Retrofit and OkHttpClient; the string converter is added
            // before Jackson because Retrofit takes the first factory that accepts the String
            // type.
            ApiLogin mApiLogin = new Retrofit.Builder()
                    .baseUrl(ApiEndPoints.BaseApi.BASE_URL_1)
                    .client(new OkHttpClient())
                    .addConverterFactory(new ToStringConverter())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build()
                    .create(ApiLogin.class);

            // The first argument is sent in the "email" field, and device_type is always the
            // literal "android"; callers supply only the credentials and the device token.
            Call<String> mCallApiLogin = mApiLogin.login(mLogin, mPassword, "android", DeviceToken);

            // The request is queued, and this method returns before the server answers.
            mCallApiLogin.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Response<String> response) {
                    LogUtil.e("LOG_TAG", "Responce LOGIN --> " + response.body());
                    ObjectMapper mObjectMapper = new ObjectMapper(new JsonFactory());
                    try {

                        // A reply that cannot be read as a LoginModel throws and is reported as
                        // OnFail by the catch.
                        LoginModel mLoginModel = mObjectMapper.readValue(response.body(), LoginModel.class);
                        // A result code of 1 means the login succeeded; any other code, e.g. 0,
                        // forwards mMessage to showErrorMessage.
                        if (mLoginModel.mResultCode == 1) {

                            mOnApiComplete.OnPostExcecute(mLoginModel);
                        } else {

                            mOnApiComplete.showErrorMessage(mLoginModel.mMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mOnApiComplete.OnFail();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // Covers requests that got no HTTP response, such as a lost connection.
                    mOnApiComplete.OnFail();
                }
            });
        } catch (Exception e) {
            // Errors while building or enqueuing are printed only; the listener gets no closing
            // call.
            e.printStackTrace();
        }
    }

}
