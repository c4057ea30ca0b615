/*
 * Sends a like action for a track by POSTing the user id and track id as a form to
 * "actions/like_unlike", then reads the JSON reply into a LikeModel. The request carries no field
 * saying like or unlike, so the same call is used for both. callLikeApi notifies the listener,
 * builds a fresh Retrofit service and enqueues the request; the callback reports success, a server
 * message, or failure.
 */
package com.demo.idtrack.restapi;

import com.demo.idtrack.models.LikeModel;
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

public class LikeTrackApi {
    /**
     * Listener that receives every outcome; set only in the constructor.
     */
    private OnApiComplete mOnApiComplete;

    public LikeTrackApi(OnApiComplete CallComplete) {
        this.mOnApiComplete =CallComplete;
    }

    /**
     * Both ids travel as form fields; the reply is typed as String and parsed by hand later.
     */
    public interface ApiLike {
        @FormUrlEncoded
        @Headers("Accept: application/json")
        @POST("actions/like_unlike")
        public Call<String> toggleLike(@Field("user_id") String user_id,
                                                 @Field("track_id") String track_id);
    }

    public void callLikeApi(String UserId, String TrackId) {
        mOnApiComplete.OnPreExcecute();

        mOnApiComplete.OnPreExcecute();
        try {
            // A new client per call; the string converter comes first so Retrofit picks it for the
            // String reply before Jackson is asked.
            ApiLike mApiLike = new Retrofit.Builder()
                    .baseUrl(ApiEndPoints.BaseApi.BASE_URL_1)
                    .client(new OkHttpClient())
                    .addConverterFactory(new ToStringConverter())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build()
                    .create(ApiLike.class);

            Call<String> mCallApiLike = mApiLike.toggleLike(UserId,TrackId);

            // Non-blocking: the outcome reaches the listener from onResponse or onFailure.
            mCallApiLike.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Response<String> response) {
                    LogUtil.e("LOG_TAG", "Responce Like --> " + response.body());
                    ObjectMapper mObjectMapper = new ObjectMapper(new JsonFactory());
                    try {

                        // If the body is not a readable LikeModel, readValue throws and the catch
                        // reports OnFail.
                        LikeModel mLikeModel = mObjectMapper.readValue(response.body(), LikeModel.class);
                        // Only mResultCode 1 counts as success; any other code sends mMessage to
                        // showErrorMessage.
                        if (mLikeModel.mResultCode == 1) {

                            mOnApiComplete.OnPostExcecute(mLikeModel);
                        } else {

                            mOnApiComplete.showErrorMessage(mLikeModel.mMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mOnApiComplete.OnFail();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // No response was received, so only OnFail is reported.
                    mOnApiComplete.OnFail();
                }
            });
        } catch (Exception e) {
            // Setup exceptions are printed, and nothing is reported to the listener for them.
            e.printStackTrace();
        }
    }
}
