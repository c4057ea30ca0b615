/*
 * Sends a form-encoded POST to tracks/report with a user id and a track id, and reports the
 * outcome through the OnApiComplete listener handed to the constructor. callReportPostApi signals
 * the listener, builds a Retrofit client for the ApiReportPost interface and enqueues the call.
 * The body comes back as a raw String and is parsed here with Jackson into Model_Simple. The
 * listener then hears OnPostExcecute, showErrorMessage or OnFail, depending on the result code and
 * on whether parsing succeeded.
 */
package com.demo.idtrack.restapi;

import com.demo.idtrack.models.Model_Simple;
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

public class ReportPostApi {
    /**
     * Listener set once in the constructor and read later from the asynchronous callback, so every
     * outcome of the request is routed through it.
     */
    private OnApiComplete mOnApiComplete;

    public ReportPostApi(OnApiComplete CallComplete) {
        mOnApiComplete = CallComplete;
    }

    /**
     * Returns Call<String> so the body reaches onResponse as plain text and the JSON mapping is
     * done by hand below.
     */
    public interface ApiReportPost {
        @Headers({"Accept: application/json"})
        @FormUrlEncoded
        @POST("tracks/report")
        Call<String> reportTrack(
                @Field("user_id") String user_id,
                @Field("track_id") String postid);
    }

    public void callReportPostApi(String UserId, String TrackId) {
        mOnApiComplete.OnPreExcecute();

        mOnApiComplete.OnPreExcecute();

        try {
            // A fresh Retrofit and OkHttpClient are built on every call. ToStringConverter is
            // added before Jackson, and Retrofit asks factories in the order they were added, so
            // it gets the first chance at the String body.
            ApiReportPost apiReport = new Retrofit.Builder().baseUrl(ApiEndPoints.BaseApi.BASE_URL).client(new OkHttpClient()).addConverterFactory(new ToStringConverter()).addConverterFactory(JacksonConverterFactory.create()).build().create(ApiReportPost.class);
            Call<String> mCallApiReport = apiReport.reportTrack(UserId, TrackId);

            mCallApiReport.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Response<String> response) {
                    LogUtil.e("LOG_TAG", "Responce BookMark --> " + response.body());
                    ObjectMapper mObjectMapper = new ObjectMapper(new JsonFactory());
                    try {
                        Model_Simple model_simple = mObjectMapper.readValue(response.body(), Model_Simple.class);
                        // A ResultCode of 1 means success; any other value, for example 0, passes
                        // the server's Message to showErrorMessage instead.
                        if (model_simple.ResultCode==1){
                            mOnApiComplete.OnPostExcecute(model_simple);
                        }else{
                            mOnApiComplete.showErrorMessage(model_simple.Message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mOnApiComplete.OnFail();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // Called when no HTTP response was received at all, such as on a network
                    // error.
                    mOnApiComplete.OnFail();
                }
            });
        } catch (Exception e) {
            // Errors while building the client or the call are only printed, and the listener gets
            // no further callback after OnPreExcecute.
            e.printStackTrace();
        }
    }
}
