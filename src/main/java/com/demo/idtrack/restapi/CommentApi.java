/*
 * Fetches the comments of one track by posting track_id to tracks/comments and reports through
 * OnApiComplete. The listener gets OnPreExcecute, then a per-call Retrofit client enqueues the
 * form-encoded request. The String body is parsed by Jackson into a CommentModel. A code of 1
 * passes it to OnPostExcecute, other codes send mMessage to showErrorMessage, and failed requests
 * or parsing call OnFail.
 */
package com.demo.idtrack.restapi;

import com.demo.idtrack.models.CommentModel;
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

public class CommentApi {
    /**
     * Set by the constructor; the target of all callbacks from this instance.
     */
    private OnApiComplete mOnApiComplete;

    public CommentApi(OnApiComplete CallComplete) {
        mOnApiComplete = CallComplete;
    }

    public void callCommentApi(String TrackId) {
        mOnApiComplete.OnPreExcecute();
        mOnApiComplete.OnPreExcecute();
        try {

            // Built anew on each call, so no client state carries over; ToStringConverter precedes
            // Jackson for the String body.
            ApiComment mApiComment = new Retrofit.Builder()
                    .baseUrl(ApiEndPoints.BaseApi.BASE_URL)
                    .client(new OkHttpClient())
                    .addConverterFactory(new ToStringConverter())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build()
                    .create(ApiComment.class);
            Call<String> mCallApiComment = mApiComment.getComments(TrackId);
            mCallApiComment.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Response<String> response) {
                    LogUtil.e("LOG_TAG", "Responce Comment --> " + response.body());
                    ObjectMapper mObjectMapper = new ObjectMapper(new JsonFactory());
                    try {
                        CommentModel mCommentModel = mObjectMapper.readValue(response.body(),
                                CommentModel.class);
                        // Code 1 delivers the comments; for example, code 0 shows mMessage
                        // instead.
                        if (mCommentModel.mResultCode == 1) {
                            mOnApiComplete.OnPostExcecute(mCommentModel);
                        } else {
                            mOnApiComplete.showErrorMessage(mCommentModel.mMessage);
                        }
                    } catch (Exception e) {
                        // Invalid JSON or an exception in the code check ends in OnFail.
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
            // Errors before the request is queued are printed only, with no callback to the
            // listener.
            e.printStackTrace();
        }
    }

    public interface ApiComment {
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("tracks/comments")
        Call<String> getComments(@Field("track_id") String track_id);
    }
}
