/*
 * Sends a form-encoded POST that asks the server to remove a comment and reports the outcome to
 * the OnApiComplete listener given at construction. callDeleteCommentApi notifies the listener,
 * builds a Retrofit client and queues the request. The JSON reply is parsed into Model_Simple and
 * routed to OnPostExcecute, showErrorMessage or OnFail.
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

public class DeleteCommentApi {
    private OnApiComplete mOnApiComplete;

    public DeleteCommentApi(OnApiComplete CallComplete) {
        mOnApiComplete = CallComplete;
    }

    public void callDeleteCommentApi(final String UserId, final String comment_id) {
        mOnApiComplete.OnPreExcecute();
        mOnApiComplete.OnPreExcecute();

        try {
            // A new Retrofit and OkHttpClient are built on every call. Retrofit asks converter
            // factories in the order they were added, so ToStringConverter gets the first chance
            // at each type before Jackson does.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiEndPoints.BaseApi.BASE_URL)
                    .client(new OkHttpClient())
                    .addConverterFactory(new ToStringConverter())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build();

            ApiDeleteComment apidelete = retrofit.create(ApiDeleteComment.class);
            Call<String> mCallApiDeleteComment = apidelete.deleteComment(UserId,comment_id);
            // enqueue is asynchronous: this method returns at once, and the listener hears the
            // result later through one of the two callbacks below.
            mCallApiDeleteComment.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Response<String> response) {
                    LogUtil.e("LOG_TAG", "Responce BookMark --> " + response.body());
                    ObjectMapper mObjectMapper = new ObjectMapper(new JsonFactory());
                    try {
                        // Retrofit leaves body() null for non-2xx replies, so readValue throws and
                        // such replies end in OnFail rather than showErrorMessage.
                        Model_Simple model_simple = mObjectMapper.readValue(response.body(), Model_Simple.class);
                        // Only a ResultCode of exactly 1 counts as success; for example, 0 sends
                        // the server's Message to showErrorMessage.
                        if (model_simple.ResultCode == 1) {
                            mOnApiComplete.OnPostExcecute(model_simple);
                        } else {
                            mOnApiComplete.showErrorMessage(model_simple.Message);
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
            // Catches failures while the client or request is being built; they are only printed,
            // and the listener gets no callback after OnPreExcecute.
            e.printStackTrace();
        }
    }

    /**
     * Retrofit implements this interface at runtime: user_id and comment_id become form fields
     * posted to actions/remove_comment, relative to BASE_URL, and the raw reply body comes back as
     * a String.
     */
    public interface ApiDeleteComment {
        @FormUrlEncoded
        @Headers("Accept: application/json")
        @POST("actions/remove_comment")
        Call<String> deleteComment(@Field("user_id") String user_id,
                                   @Field("comment_id") String comment_id);
    }
}
