/*
 * Registers a user from Facebook details by POSTing a multipart request to "register/facebook"
 * with the same seven parts as the Facebook login: id, name, email, phone, device type, device
 * token and avatar image. The reply is read into a SignUpModel. The caller builds each part as an
 * OkHttp RequestBody; callRegisterwithFacebookApi notifies the listener, creates a Retrofit
 * service and enqueues the request. The callback ends with the model, the server's message, or a
 * failure.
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

public class RegisterwithFacebookApi {
    /**
     * Receives every outcome reported by this instance; set once when it is constructed.
     */
    private OnApiComplete mOnApiComplete;

    public RegisterwithFacebookApi(OnApiComplete CallComplete) {
        this.mOnApiComplete =CallComplete;
    }

    public interface ApiRegisterWithFacebook {
        @Headers("Accept: application/json")
        @Multipart
        @POST("register/facebook")
        public Call<String> registerWithFacebook(@Part("facebook_id") RequestBody facebook_id,
                                                 @Part("full_name") RequestBody full_name,
                                                 @Part("email") RequestBody email,
                                                 @Part("phone_number") RequestBody phone_number,
                                                 @Part("device_type") RequestBody device_type,
                                                 @Part("device_token") RequestBody device_token,
                                                 @Part("avatar\"; filename=\"image451110+.jpg\" ") RequestBody avatar
        );
    }

    /**
     * DeviceToken is the fifth parameter and DeviceType the seventh, while the service expects
     * device_type before device_token; the call below swaps them, so callers must follow this
     * method's order.
     */
    public void callRegisterwithFacebookApi(RequestBody FacebookId,
                                         RequestBody FullName,
                                         RequestBody Email,
                                         RequestBody PhoneNo,
                                         RequestBody DeviceToken,
                                         RequestBody avatar,
                                         RequestBody DeviceType) {
        mOnApiComplete.OnPreExcecute();

        mOnApiComplete.OnPreExcecute();
        try {
            // A fresh client for every registration; the string converter precedes Jackson so
            // Retrofit, which uses the first factory that accepts a type, applies it to the String
            // reply.
            ApiRegisterWithFacebook mApiRegisterWithFacebook = new Retrofit.Builder()
                    .baseUrl(ApiEndPoints.BaseApi.BASE_URL_1)
                    .client(new OkHttpClient())
                    .addConverterFactory(new ToStringConverter())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build()
                    .create(ApiRegisterWithFacebook.class);

            // Arguments are rearranged into the interface's order, sending DeviceType as
            // device_type and DeviceToken as device_token.
            Call<String> mCallApiRegisterWithFacebook = mApiRegisterWithFacebook.registerWithFacebook(FacebookId,FullName,Email,
                    PhoneNo,DeviceType,DeviceToken,avatar);

            // The upload runs asynchronously, and its result reaches only the listener.
            mCallApiRegisterWithFacebook.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Response<String> response) {
                    LogUtil.e("LOG_TAG", "Responce LoginWithFacebook --> " + response.body());
                    ObjectMapper mObjectMapper = new ObjectMapper(new JsonFactory());
                    try {

                        // An unreadable reply makes readValue throw, and the catch reports OnFail.
                        SignUpModel mRegisterWithFacebookModel = mObjectMapper.readValue(response.body(), SignUpModel.class);
                        // Only mResultCode 1 means the registration succeeded; for any other value
                        // the server's mMessage goes to showErrorMessage.
                        if (mRegisterWithFacebookModel.mResultCode == 1) {

                            mOnApiComplete.OnPostExcecute(mRegisterWithFacebookModel);
                        } else {

                            mOnApiComplete.showErrorMessage(mRegisterWithFacebookModel.mMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mOnApiComplete.OnFail();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // Called when the request got no HTTP response at all.
                    mOnApiComplete.OnFail();
                }
            });
        } catch (Exception e) {
            // Exceptions from building or enqueuing are printed, and the listener receives no
            // final callback.
            e.printStackTrace();
        }
    }
}
