/*
 * Posts a user id and a second user id to users/block_unblock and reports the outcome to an
 * OnApiComplete listener. After OnPreExcecute, a new Retrofit client enqueues the form-encoded
 * request. The String body is parsed by Jackson into a BookMarkModel, the same response shape the
 * bookmark and approve calls use. Code 1 goes to OnPostExcecute, other codes send mMessage to
 * showErrorMessage, and failed requests or parsing go to OnFail.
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

public class BlockUserApi {

    /**
     * The single listener for every call made through this instance.
     */
    private OnApiComplete mOnApiComplete;

    public BlockUserApi(OnApiComplete CallComplete) {
        mOnApiComplete = CallComplete;
    }

    public void callBlockUserApi(String user_id, String blocked_user_id) {
        mOnApiComplete.OnPreExcecute();
        mOnApiComplete.OnPreExcecute();
        try {

            // Rebuilt per call, with ToStringConverter ahead of Jackson so the String body is
            // tried on it first.
            ApiBlockUser mApiBlockUser = new Retrofit.Builder()
                    .baseUrl(ApiEndPoints.BaseApi.BASE_URL)
                    .client(new OkHttpClient())
                    .addConverterFactory(new ToStringConverter())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build()
                    .create(ApiBlockUser.class);
            Call<String> mCallApiBlockUser = mApiBlockUser.toggleBlock(user_id, blocked_user_id);
            mCallApiBlockUser.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Response<String> response) {
                    LogUtil.e("LOG_TAG", "Responce BookMark --> " + response.body());
                    ObjectMapper mObjectMapper = new ObjectMapper(new JsonFactory());
                    try {
                        BookMarkModel mBookMarkModel = mObjectMapper.readValue(response.body(),
                                BookMarkModel.class);
                        // Only a code of exactly 1 counts as success; 0, 2 or any other value is
                        // shown as an error message.
                        if (mBookMarkModel.mResultCode == 1) {
                            mOnApiComplete.OnPostExcecute(mBookMarkModel);
                        } else {
                            mOnApiComplete.showErrorMessage(mBookMarkModel.mMessage);
                        }
                    } catch (Exception e) {
                        // Any exception in parsing or in the result check ends here and reports
                        // OnFail.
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
            // Errors thrown before the request is queued are printed only; the listener gets no
            // OnFail.
            e.printStackTrace();
        }
    }

    public interface ApiBlockUser {
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("users/block_unblock")
        Call<String> toggleBlock(@Field("user_id") String user_id, @Field("blocked_user_id") String blocked_user_id);
    }
}
