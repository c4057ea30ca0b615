/*
 * Asks the server's tracks/before_search endpoint, by form POST with only a user id, for data to
 * show before a search runs. callSearchBeforeApi notifies the listener and builds a one-off
 * Retrofit service from ApiSearchBefore. It then enqueues the request and maps the String body
 * into ModelSearchBefore with a new Jackson ObjectMapper. Success, server-reported error and
 * failure are passed back through the same OnApiComplete instance given to the constructor.
 */
package com.demo.idtrack.restapi;

import com.demo.idtrack.models.ModelSearchBefore;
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

public class SearchBeforeApi {
    /**
     * Receives every callback for requests started by this instance.
     */
    private OnApiComplete mOnApiComplete;
    public SearchBeforeApi(OnApiComplete CallComplete) {
        mOnApiComplete=CallComplete;
    }

    /**
     * The body is typed as String so Jackson parsing happens in the callback rather than in a
     * Retrofit converter.
     */
    public interface ApiSearchBefore{
        @Headers({"Accept: application/json"})
        @FormUrlEncoded
        @POST("tracks/before_search")
        Call<String> getBeforeSearch(
                @Field("user_id") String user_id);
    }

    public void callSearchBeforeApi(String UserId) {
        mOnApiComplete.OnPreExcecute();

        try {
            // Client and service are rebuilt per call; the string converter is listed first so it
            // handles the String return type before Jackson is consulted.
            ApiSearchBefore mApiSearchBefore = new Retrofit.Builder().baseUrl(ApiEndPoints.BaseApi.BASE_URL).client(new OkHttpClient()).addConverterFactory(new ToStringConverter()).addConverterFactory(JacksonConverterFactory.create()).build().create(ApiSearchBefore.class);
            Call<String> mCallApiSearchBefore = mApiSearchBefore.getBeforeSearch(UserId);
            mCallApiSearchBefore.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Response<String> response) {
                    LogUtil.e("LOG_TAG", "Responce GetMainList --> " + response.body());
                    ObjectMapper mObjectMapper = new ObjectMapper(new JsonFactory());
                    try {
                        ModelSearchBefore mSearchBeforeModel = mObjectMapper.readValue(response.body(), ModelSearchBefore.class);
                        // mResultCode equal to 1 hands the whole model to OnPostExcecute; any
                        // other code sends mMessage to showErrorMessage.
                        if (mSearchBeforeModel.mResultCode==1){
                            mOnApiComplete.OnPostExcecute(mSearchBeforeModel);
                        }else{
                            mOnApiComplete.showErrorMessage(mSearchBeforeModel.mMessage);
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
            e.printStackTrace();
        }
    }
}
