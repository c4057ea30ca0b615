/*
 * Posts a comment on a track as a form-encoded request to actions/comment and reports the outcome
 * to the OnApiComplete listener given to the constructor. callWriteCommentApi builds a Retrofit
 * client, enqueues the call, and reads the returned text into a BookMarkModel. It then calls
 * OnPostExcecute when the result code is 1, showErrorMessage for any other code, or OnFail when
 * the request or the parsing fails.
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

public class WriteCommentApi {

    private OnApiComplete mOnApiComplete;

    public WriteCommentApi(OnApiComplete CallComplete) {
        this.mOnApiComplete = CallComplete;
    }

    public void callWriteCommentApi(String TrackId, String UserId, String Comment, String tagged_users) {
        mOnApiComplete.OnPreExcecute();
        mOnApiComplete.OnPreExcecute();
        try {

            // A new client per call; ToStringConverter is added first, so Retrofit tries it before
            // Jackson for each type.
            Retrofit mRestAdapter = new Retrofit.Builder()
                    .baseUrl(ApiEndPoints.BaseApi.BASE_URL)
                    .client(new OkHttpClient())
                    .addConverterFactory(new ToStringConverter())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build();

            ApiWriteComment mApiComment = mRestAdapter.create(ApiWriteComment.class);
            // The four strings map in order to track_id, user_id, comment and tagged_users; since
            // they share one type, a swapped argument would still compile.
            Call<String> mCallApiComment = mApiComment.writeComment(TrackId, UserId, Comment, tagged_users);

            mCallApiComment.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Response<String> response) {

                    LogUtil.e("LOG_TAG", "Responce Comment --> " + response.body());

                    ObjectMapper mObjectMapper = new ObjectMapper(new JsonFactory());
                    try {


                        // The reply is parsed here; any exception, such as a null body or invalid
                        // JSON, falls to the catch and ends in OnFail.
                        BookMarkModel mCommentModel = mObjectMapper.readValue(response.body(), BookMarkModel.class);
                        // A result code of 1 means the comment was accepted; any other value
                        // passes the server's message to showErrorMessage.
                        if (mCommentModel.mResultCode == 1) {
                            mOnApiComplete.OnPostExcecute(mCommentModel);
                        } else {
                            mOnApiComplete.showErrorMessage(mCommentModel.mMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mOnApiComplete.OnFail();

                    }
                }

                @Override
                public void onFailure(Throwable t) {

                    // Called when the request never produced a response, such as on a network
                    // error.
                    mOnApiComplete.OnFail();

                }
            });

        } catch (Exception e) {
            // Exceptions while building or enqueuing are printed only, so the listener receives no
            // result callback.
            e.printStackTrace();
        }
    }


    public interface ApiWriteComment {
        /**
         * The Accept header requests JSON, yet the reply is still taken as a plain string and
         * parsed by hand in onResponse.
         */
        @FormUrlEncoded
        @Headers("Accept: application/json")
        @POST("actions/comment")
        public Call<String> writeComment(@Field("track_id") String Track_Id, @Field("user_id") String User_Id, @Field("comment") String Comment, @Field("tagged_users") String tagged_users);
    }


}
