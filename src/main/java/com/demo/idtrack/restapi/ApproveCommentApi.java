/*
 * Approves a comment through a form-encoded POST and reports the outcome to an OnApiComplete
 * listener. callApproveApi calls OnPreExcecute, builds a Retrofit client, and enqueues the
 * request. The raw String body is then parsed with Jackson into a BookMarkModel. A result code of
 * 1 goes to OnPostExcecute with the parsed model, any other code to showErrorMessage, and
 * transport or parse errors to OnFail.
 */
package com.demo.idtrack.restapi;

import com.demo.idtrack.models.BookMarkModel;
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

public class ApproveCommentApi {

    /**
     * Set once by the constructor; every call on this instance reports to it.
     */
    private OnApiComplete mOnApiComplete;

    public ApproveCommentApi(OnApiComplete CallComplete) {
        mOnApiComplete = CallComplete;
    }

    public void callApproveApi(String UserId, String CommentId) {
        mOnApiComplete.OnPreExcecute();
        try {

            // Each call builds a new OkHttpClient and Retrofit, so nothing is shared between
            // calls; ToStringConverter is added before Jackson and so is tried first for the
            // String body.
            ApiApproveComment mApiApproveComment = new Retrofit.Builder()
                    .baseUrl(ApiEndPoints.BaseApi.BASE_URL)
                    .client(new OkHttpClient())
                    .addConverterFactory(new ToStringConverter())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build()
                    .create(ApiApproveComment.class);
            Call<String> mCallApiApproveComment = mApiApproveComment.approveComment(UserId, CommentId);
            mCallApiApproveComment.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Response<String> response) {
                    LogUtil.e("LOG_TAG", "Responce BookMark --> " + response.body());
                    ObjectMapper mObjectMapper = new ObjectMapper(new JsonFactory());
                    try {
                        // A body that will not parse, or an exception while reading the code,
                        // falls to the catch and ends in OnFail.
                        BookMarkModel mBookMarkModel = mObjectMapper.readValue(response.body(),
                                BookMarkModel.class);
                        if (mBookMarkModel.mResultCode == 1) {
                            mOnApiComplete.OnPostExcecute(mBookMarkModel);
                        } else {
                            mOnApiComplete.showErrorMessage(mBookMarkModel.mMessage);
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
            // Only errors from building or enqueuing land here; they are printed and no further
            // callback follows OnPreExcecute.
            e.printStackTrace();
        }
    }

    public interface ApiApproveComment {
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("actions/approve_comments")
        Call<String> approveComment(@Field("user_id") String user_id, @Field("comment_id") String comment_id);
    }
}
