/*
 * Posts the current device token for a user to users/update_device_token, always with device_type
 * set to "android". callUpdateDeviceTokenApi notifies the listener, builds a Retrofit instance and
 * creates the ApiUpdateDeviceToken service from it, then enqueues the form POST. The String body
 * is parsed into Model_DeviceToken with Jackson. The result code chooses between OnPostExcecute
 * and showErrorMessage, and parse or network errors end in OnFail.
 */
package com.demo.idtrack.restapi;

import com.demo.idtrack.models.Model_DeviceToken;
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

public class UpdateDeviceTokenApi {
    private OnApiComplete mOnApiComplete;

    public UpdateDeviceTokenApi(OnApiComplete CallComplete) {
        mOnApiComplete = CallComplete;
    }

    /**
     * Three form fields are declared, but callers of callUpdateDeviceTokenApi supply only the user
     * id and the token.
     */
    public interface ApiUpdateDeviceToken {
        @Headers({"Accept: application/json"})
        @FormUrlEncoded
        @POST("users/update_device_token")
        Call<String> updateDeviceToken(
                @Field("user_id") String user_id,
                @Field("device_type") String device_type,
                @Field("device_token") String device_token);
    }

    public void callUpdateDeviceTokenApi(String Userid, String DeviceToken) {
        mOnApiComplete.OnPreExcecute();

        try {
            // The Retrofit instance is built fresh for this call, with ToStringConverter added
            // before Jackson so it handles the String response type.
            Retrofit mRetrofit = new Retrofit.Builder().baseUrl(ApiEndPoints.BaseApi.BASE_URL).client(new OkHttpClient()).addConverterFactory(new ToStringConverter()).addConverterFactory(JacksonConverterFactory.create()).build();
            ApiUpdateDeviceToken mApiDeviceToken = mRetrofit.create(ApiUpdateDeviceToken.class);
            // device_type is fixed to "android" here instead of coming from the caller.
            Call<String> mCallApiDeviceToken = mApiDeviceToken.updateDeviceToken(Userid, "android", DeviceToken);
            mCallApiDeviceToken.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Response<String> response) {
                    LogUtil.e("LOG_TAG", "Responce Device Token --> " + response.body());
                    ObjectMapper mObjectMapper = new ObjectMapper(new JsonFactory());
                    try {
                        Model_DeviceToken mDeviceTokenModel = mObjectMapper.readValue(response.body(), Model_DeviceToken.class);
                        // ResultCode 1 sends the model to OnPostExcecute; any other value, such as
                        // 0, sends Message to showErrorMessage.
                        if (mDeviceTokenModel.ResultCode == 1)
                            mOnApiComplete.OnPostExcecute(mDeviceTokenModel);
                        else
                            mOnApiComplete.showErrorMessage(mDeviceTokenModel.Message);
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
