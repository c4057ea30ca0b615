/*
 * Asks the server for a user's badge data with a form-encoded POST to notification/badges and
 * hands the parsed Model_Badge to an OnApiComplete listener. The request is queued asynchronously.
 * When the reply arrives, a ResultCode of 1 leads to OnPostExcecute and any other code to
 * showErrorMessage. Unparseable replies and transport errors both lead to OnFail.
 */
package com.demo.idtrack.restapi;

import com.demo.idtrack.models.Model_Badge;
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

public class GetBadgeApi {
    private OnApiComplete mOnApiComplete;

    public GetBadgeApi(OnApiComplete CallComplete) {
        mOnApiComplete = CallComplete;
    }

    /**
     * Returns immediately after queueing; the result reaches the listener only through the
     * callbacks.
     */
    public void callGetBadgeApi(String UserId) {
        mOnApiComplete.OnPreExcecute();
        mOnApiComplete.OnPreExcecute();

        try {
            // A new client is built per call. ToStringConverter precedes Jackson, so Retrofit
            // consults it first.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiEndPoints.BaseApi.BASE_URL)
                    .client(new OkHttpClient())
                    .addConverterFactory(new ToStringConverter())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build();

            ApiGetBadge apiGetBadge = retrofit.create(ApiGetBadge.class);
            Call<String> mCallApiGetBadge = apiGetBadge.getBadges(UserId);
            mCallApiGetBadge.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Response<String> response) {
                    LogUtil.e("LOG_TAG", "Responce BookMark --> " + response.body());
                    ObjectMapper mObjectMapper = new ObjectMapper(new JsonFactory());


                    try {
                        // A null body, as Retrofit gives for non-2xx replies, makes readValue
                        // throw, which is reported as OnFail.
                        Model_Badge model_badge = mObjectMapper.readValue(response.body(), Model_Badge.class);
                        // Success only when ResultCode is 1; for example, a reply with 0 shows its
                        // Message instead.
                        if (model_badge.ResultCode == 1) {
                            mOnApiComplete.OnPostExcecute(model_badge);
                        } else {
                            mOnApiComplete.showErrorMessage(model_badge.Message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mOnApiComplete.OnFail();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // No HTTP reply was received, for example on a timeout, so there is nothing to
                    // parse.
                    mOnApiComplete.OnFail();
                }
            });
        } catch (Exception e) {
            // Exceptions while building the call are printed only, with no listener callback.
            e.printStackTrace();
        }
    }

    /**
     * Sends only the user_id field and returns the raw reply as a String for the manual Jackson
     * parse above.
     */
    public interface ApiGetBadge {
        @FormUrlEncoded
        @Headers("Accept: application/json")
        @POST("notification/badges")
        Call<String> getBadges(@Field("user_id") String user_id);
    }
}
