/*
 * Fetches one track for a user by form-posting track_id and user_id to tracks/single.
 * callSingleTrackApi calls the listener's OnPreExcecute, creates an ApiSingleTrack service on a
 * fresh Retrofit client and enqueues the request. The raw String body is parsed into
 * Model_SingleTrack with Jackson. Depending on ResultCode, the listener given at construction gets
 * the model or the server message; parse problems and failed requests end in OnFail.
 */
package com.demo.idtrack.restapi;

import com.demo.idtrack.models.Model_SingleTrack;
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

public class SingleTrackApi {
    private OnApiComplete mOnApiComplete;
    public SingleTrackApi(OnApiComplete CallComplete) {
        mOnApiComplete=CallComplete;
    }

    /**
     * The track id is the first field and the user id the second, which matches the parameter
     * order of callSingleTrackApi.
     */
    public interface ApiSingleTrack{
        @Headers({"Accept: application/json"})
        @FormUrlEncoded
        @POST("tracks/single")
        Call<String> getSingleTrack(
                @Field("track_id") String track_id,
                @Field("user_id") String user_id);
    }

    public void callSingleTrackApi(String Track_id,String user_id) {
        mOnApiComplete.OnPreExcecute();

        try {
            // Rebuilt for each request, with ToStringConverter registered ahead of Jackson so the
            // String return type is read as text.
            ApiSingleTrack mApiSingleTrack = new Retrofit.Builder().baseUrl(ApiEndPoints.BaseApi.BASE_URL).client(new OkHttpClient()).addConverterFactory(new ToStringConverter()).addConverterFactory(JacksonConverterFactory.create()).build().create(ApiSingleTrack.class);
            Call<String> mCallApiSingleTrack = mApiSingleTrack.getSingleTrack(Track_id,user_id);
            mCallApiSingleTrack.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Response<String> response) {
                    LogUtil.e("LOG_TAG", "Responce GetMainList --> " + response.body());
                    ObjectMapper mObjectMapper = new ObjectMapper(new JsonFactory());
                    try {
                        Model_SingleTrack mSingleTrackModel = mObjectMapper.readValue(response.body(), Model_SingleTrack.class);
                        // ResultCode 1 returns the parsed track through OnPostExcecute; any other
                        // value shows the Message field.
                        if (mSingleTrackModel.ResultCode==1){
                            mOnApiComplete.OnPostExcecute(mSingleTrackModel);
                        }else{
                            mOnApiComplete.showErrorMessage(mSingleTrackModel.Message);
                        }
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
