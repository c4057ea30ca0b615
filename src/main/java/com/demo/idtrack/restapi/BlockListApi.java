/*
 * Fetches the blocked-user list for one user by posting user_id to users/blocked, and reports the
 * result through OnApiComplete. The listener first gets OnPreExcecute, then the call is enqueued.
 * The response arrives as a raw String that Jackson parses into ModelBlockList. A ResultCode of 1
 * passes the whole model to OnPostExcecute, another code sends its Message to showErrorMessage,
 * and network failures or parse exceptions trigger OnFail.
 */
package com.demo.idtrack.restapi;

import com.demo.idtrack.models.ModelBlockList;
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

public class BlockListApi {

    private OnApiComplete mOnApiComplete;

    public BlockListApi(OnApiComplete CallComplete) {
        mOnApiComplete = CallComplete;
    }

    public void callBlockListApi(String user_id) {
        mOnApiComplete.OnPreExcecute();
        mOnApiComplete.OnPreExcecute();
        try {

            // A fresh client per call; ToStringConverter, registered first, gets the String
            // response type before Jackson.
            ApiBlockList mApiBlockList = new Retrofit.Builder()
                    .baseUrl(ApiEndPoints.BaseApi.BASE_URL)
                    .client(new OkHttpClient())
                    .addConverterFactory(new ToStringConverter())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build()
                    .create(ApiBlockList.class);
            Call<String> mCallApiBlockList = mApiBlockList.getBlockedUsers(user_id);
            mCallApiBlockList.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Response<String> response) {
                    LogUtil.e("LOG_TAG", "Responce BookMark --> " + response.body());
                    ObjectMapper mObjectMapper = new ObjectMapper(new JsonFactory());
                    try {
                        ModelBlockList mBlockListModel = mObjectMapper.readValue(response.body(),
                                ModelBlockList.class);
                        // ModelBlockList uses ResultCode and Message without the m prefix used by
                        // the other models. For example, a body with code 0 shows its Message
                        // instead of delivering the list.
                        if (mBlockListModel.ResultCode == 1) {
                            mOnApiComplete.OnPostExcecute(mBlockListModel);
                        } else {
                            mOnApiComplete.showErrorMessage(mBlockListModel.Message);
                        }
                    } catch (Exception e) {
                        // Parse failures, including a body that is not valid JSON for
                        // ModelBlockList, become OnFail.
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
            // Set-up or enqueue errors are only printed; the listener gets no completion callback.
            e.printStackTrace();
        }
    }

    public interface ApiBlockList {
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("users/blocked")
        Call<String> getBlockedUsers(@Field("user_id") String user_id);
    }
}
