/*
 * Fetches a user profile by POSTing the caller's id and the id of the profile to view as a form to
 * "users/profile", then maps the JSON reply to a GetProfileModel for the OnApiComplete listener.
 * callGetProfileApi notifies the listener before it builds a fresh Retrofit service and enqueues
 * the request. The asynchronous reply then selects OnPostExcecute, showErrorMessage or OnFail.
 */
package com.demo.idtrack.restapi;

import com.demo.idtrack.models.GetProfileModel;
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

public class GetProfileApi {
    /**
     * Receives every notification for calls made through this instance; it is fixed at
     * construction.
     */
    private OnApiComplete mOnApiComplete;

    public GetProfileApi(OnApiComplete CallComplete) {
        this.mOnApiComplete =CallComplete;
    }

    /**
     * Both ids go as form fields, and the String return type hands the raw reply to the callback
     * unparsed.
     */
    public interface ApiGetProfile {
        @FormUrlEncoded
        @Headers("Accept: application/json")
        @POST("users/profile")
        public Call<String> getProfile(@Field("user_id") String user_id,
                                                 @Field("selected_user_id") String selected_user_id);
    }

    public void callGetProfileApi(String UserId, String SelectedUserId) {
        mOnApiComplete.OnPreExcecute();

        mOnApiComplete.OnPreExcecute();
        try {
            // Each call creates its own client; the string converter precedes Jackson, so
            // Retrofit, which takes the first factory that accepts a type, uses it for the String
            // reply.
            ApiGetProfile mApiGetProfile = new Retrofit.Builder()
                    .baseUrl(ApiEndPoints.BaseApi.BASE_URL_1)
                    .client(new OkHttpClient())
                    .addConverterFactory(new ToStringConverter())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build()
                    .create(ApiGetProfile.class);

            Call<String> mCallApiGetProfile = mApiGetProfile.getProfile(UserId,SelectedUserId);

            // The request runs asynchronously, so callGetProfileApi returns before any result is
            // known.
            mCallApiGetProfile.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Response<String> response) {
                    LogUtil.e("LOG_TAG", "Responce GetProfile --> " + response.body());
                    ObjectMapper mObjectMapper = new ObjectMapper(new JsonFactory());
                    try {

                        // A malformed or missing body makes readValue throw, and the catch
                        // converts that into OnFail.
                        GetProfileModel mGetProfileModel = mObjectMapper.readValue(response.body(), GetProfileModel.class);
                        // Only mResultCode 1 means success; for any other value the server text in
                        // mMessage goes to showErrorMessage.
                        if (mGetProfileModel.mResultCode == 1) {

                            mOnApiComplete.OnPostExcecute(mGetProfileModel);
                        } else {

                            mOnApiComplete.showErrorMessage(mGetProfileModel.mMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mOnApiComplete.OnFail();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // Called when the request produced no HTTP response at all.
                    mOnApiComplete.OnFail();
                }
            });
        } catch (Exception e) {
            // Setup errors are only printed here, and the listener gets no final callback for
            // them.
            e.printStackTrace();
        }
    }



}
