/*
 * Loads a page of the users who liked a track with a form-encoded POST to tracks/liked, then gives
 * the parsed Model_LikedUser to an OnApiComplete listener. The caller passes the user id, the
 * track id and a string offset. After the asynchronous call, ResultCode picks success or an error
 * message, and parse or network failures call OnFail.
 */
package com.demo.idtrack.restapi;

import com.demo.idtrack.models.Model_LikedUser;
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

public class GetLikedUserApi {
    private OnApiComplete mOnApiComplete;

    public GetLikedUserApi(OnApiComplete CallComplete) {
        mOnApiComplete = CallComplete;
    }

    /**
     * All three arguments go to the server unchanged as strings. offset must already be formatted
     * by the caller, for example "0".
     */
    public void callGetLikedUserApi(String UserId,String track_id,String offset) {
        mOnApiComplete.OnPreExcecute();
        mOnApiComplete.OnPreExcecute();

        try {
            // Each call creates its own client. With ToStringConverter added before Jackson,
            // Retrofit tries it first for each type.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiEndPoints.BaseApi.BASE_URL)
                    .client(new OkHttpClient())
                    .addConverterFactory(new ToStringConverter())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build();

            ApiGetLikedUser apiLikedUser = retrofit.create(ApiGetLikedUser.class);
            Call<String> mCallApiLikedUser = apiLikedUser.getLikedUsers(UserId,track_id,offset);
            mCallApiLikedUser.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Response<String> response) {
                    LogUtil.e("LOG_TAG", "Responce BookMark --> " + response.body());
                    ObjectMapper mObjectMapper = new ObjectMapper(new JsonFactory());


                    try {
                        // A non-2xx reply leaves body() null, so readValue throws and the catch
                        // reports OnFail.
                        Model_LikedUser model_liked_user = mObjectMapper.readValue(response.body(), Model_LikedUser.class);
                        // Only a ResultCode of 1 is treated as success; the full model then goes
                        // to OnPostExcecute.
                        if (model_liked_user.ResultCode == 1) {
                            mOnApiComplete.OnPostExcecute(model_liked_user);
                        } else {
                            mOnApiComplete.showErrorMessage(model_liked_user.Message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mOnApiComplete.OnFail();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // Runs when the request fails before any HTTP reply is available.
                    mOnApiComplete.OnFail();
                }
            });
        } catch (Exception e) {
            // Setup failures are printed only; the listener gets nothing beyond OnPreExcecute.
            e.printStackTrace();
        }
    }

    /**
     * Posts user_id, track_id and offset as form fields to tracks/liked and returns the unparsed
     * body.
     */
    public interface ApiGetLikedUser {
        @FormUrlEncoded
        @Headers("Accept: application/json")
        @POST("tracks/liked")
        Call<String> getLikedUsers(@Field("user_id") String user_id,
                                  @Field("track_id") String track_id,@Field("offset") String offset);
    }
}
