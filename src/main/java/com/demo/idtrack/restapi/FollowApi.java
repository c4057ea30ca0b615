/*
 * Sends a form-encoded POST to actions/follow_unfollow for a user and another user's id, and
 * passes the parsed Model_Follow reply to an OnApiComplete listener. Unlike the sibling request
 * classes, callFollowApi notifies the listener with OnPreExcecute once. The reply's ResultCode
 * then selects OnPostExcecute or showErrorMessage, and unreadable replies or transport errors end
 * in OnFail.
 */
package com.demo.idtrack.restapi;

import com.demo.idtrack.models.Model_Follow;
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

public class FollowApi {
    /**
     * Set once in the constructor and used by every request this instance starts, including
     * callbacks that arrive after the method returns.
     */
    private OnApiComplete mOnApiComplete;

    public FollowApi(OnApiComplete CallComplete) {
        mOnApiComplete = CallComplete;
    }

    public void callFollowApi(String UserId,String follow_user_id) {
        mOnApiComplete.OnPreExcecute();

        try {
            // A fresh Retrofit instance per call; because ToStringConverter is added first,
            // Retrofit consults it before the Jackson factory.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiEndPoints.BaseApi.BASE_URL)
                    .client(new OkHttpClient())
                    .addConverterFactory(new ToStringConverter())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build();

            ApiFollow mApiFollow = retrofit.create(ApiFollow.class);
            Call<String> mCallApiFollow = mApiFollow.toggleFollow(UserId,follow_user_id);
            mCallApiFollow.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Response<String> response) {
                    LogUtil.e("LOG_TAG", "Responce Follow --> " + response.body());
                    ObjectMapper mObjectMapper = new ObjectMapper(new JsonFactory());
                    try {
                        // A non-2xx reply leaves body() null, so readValue throws and the catch
                        // reports OnFail.
                        Model_Follow mFollowModel = mObjectMapper.readValue(response.body(), Model_Follow.class);
                        // ResultCode must equal 1 for success; any other value, such as 0, shows
                        // the server's Message.
                        if (mFollowModel.ResultCode == 1) {
                            mOnApiComplete.OnPostExcecute(mFollowModel);
                        } else {
                            mOnApiComplete.showErrorMessage(mFollowModel.Message);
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
            // Errors while setting up the call are printed only, with no listener callback.
            e.printStackTrace();
        }
    }


    /**
     * The endpoint's name covers both follow and unfollow; the request carries only the two ids,
     * user_id and follow_user_id, as form fields.
     */
    public interface ApiFollow {
        @FormUrlEncoded
        @Headers("Accept: application/json")
        @POST("actions/follow_unfollow")
        Call<String> toggleFollow(@Field("user_id") String user_id,
                                          @Field("follow_user_id") String follow_user_id);
    }
}
