/*
 * Fetches a page of a user's followers with a form-encoded POST to users/followers and delivers
 * the parsed Model_Get_Follower to an OnApiComplete listener. The caller supplies the profile's
 * user id, the viewing user's id and an offset, all as strings. The reply's ResultCode chooses
 * between OnPostExcecute and showErrorMessage, and unreadable replies or network errors go to
 * OnFail.
 */
package com.demo.idtrack.restapi;

import com.demo.idtrack.models.Model_Get_Follower;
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

public class GetAllFolloweApi {
    private OnApiComplete mOnApiComplete;

    public GetAllFolloweApi(OnApiComplete CallComplete) {
        mOnApiComplete = CallComplete;
    }

    /**
     * All three values are sent exactly as given, with no validation. offset is a string, so the
     * caller formats it, for example "0" for the first request.
     */
    public void callGetFollowersApi(String UserId,String current_user_id,String offset) {
        mOnApiComplete.OnPreExcecute();
        mOnApiComplete.OnPreExcecute();

        try {
            // Each call builds its own Retrofit and OkHttpClient. Because ToStringConverter is
            // registered before Jackson, Retrofit tries it first.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiEndPoints.BaseApi.BASE_URL)
                    .client(new OkHttpClient())
                    .addConverterFactory(new ToStringConverter())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build();

            ApiGetFollowers apiGetFollower = retrofit.create(ApiGetFollowers.class);
            Call<String> mCallApiGetFollower = apiGetFollower.getFollowers(UserId,current_user_id,offset);
            mCallApiGetFollower.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Response<String> response) {
                    LogUtil.e("LOG_TAG", "Responce BookMark --> " + response.body());
                    ObjectMapper mObjectMapper = new ObjectMapper(new JsonFactory());


                    try {
                        // On a non-2xx reply body() is null, so this throws and the catch calls
                        // OnFail.
                        Model_Get_Follower model_get_follower = mObjectMapper.readValue(response.body(), Model_Get_Follower.class);
                        // Exactly 1 means success; the whole model, follower data included, goes
                        // to OnPostExcecute.
                        if (model_get_follower.ResultCode == 1) {
                            mOnApiComplete.OnPostExcecute(model_get_follower);
                        } else {
                            mOnApiComplete.showErrorMessage(model_get_follower.Message);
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
            // Setup errors are printed only, and no listener callback follows OnPreExcecute.
            e.printStackTrace();
        }
    }

    /**
     * user_id, current_user_id and offset travel as three form fields posted to users/followers.
     */
    public interface ApiGetFollowers {
        @FormUrlEncoded
        @Headers("Accept: application/json")
        @POST("users/followers")
        Call<String> getFollowers(@Field("user_id") String user_id,@Field("current_user_id") String current_user_id,@Field("offset") String offset);
    }
}
