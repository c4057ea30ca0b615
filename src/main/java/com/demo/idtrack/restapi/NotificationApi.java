/*
 * Fetches a page of notifications by POSTing a user id and an offset as a form to
 * "tracks/notifications", then reads the JSON reply into a NotificationModel. Unlike the list
 * calls, the offset here is taken and sent as a String. callNotificationApi notifies the listener,
 * builds a Retrofit service and enqueues the request. The later callback reports the parsed model,
 * the server's message, or a failure.
 */
package com.demo.idtrack.restapi;

import com.demo.idtrack.models.NotificationModel;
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

public class NotificationApi {



    /**
     * Listener for every result of this instance; assigned only in the constructor.
     */
    private OnApiComplete mOnApiComplete;

    public NotificationApi(OnApiComplete CallComplete) {
        this.mOnApiComplete =CallComplete;
    }

    /**
     * The offset field is a String, so the caller formats the page position itself, e.g. "20".
     */
    public interface ApiNotification {
        @FormUrlEncoded
        @Headers("Accept: application/json")
        @POST("tracks/notifications")
        public Call<String> getNotifications(@Field("user_id") String user_id,
                                                 @Field("offset") String offset);
    }

    public void callNotificationApi(String UserId, String Offset) {
        mOnApiComplete.OnPreExcecute();
        try {
            // A new Retrofit and client are made for each request; the string converter is placed
            // before Jackson so it handles the String reply type.
            ApiNotification mApiNotification = new Retrofit.Builder()
                    .baseUrl(ApiEndPoints.BaseApi.BASE_URL_1)
                    .client(new OkHttpClient())
                    .addConverterFactory(new ToStringConverter())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build()
                    .create(ApiNotification.class);

            Call<String> mCallApiNotification = mApiNotification.getNotifications(UserId,Offset);

            // Queued asynchronously, so the method returns before any notification data exists.
            mCallApiNotification.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Response<String> response) {
                    LogUtil.e("LOG_TAG", "Responce Notification --> " + response.body());
                    ObjectMapper mObjectMapper = new ObjectMapper(new JsonFactory());
                    try {

                        // A body that does not parse as a NotificationModel throws and ends in
                        // OnFail.
                        NotificationModel mNotificationModel = mObjectMapper.readValue(response.body(), NotificationModel.class);
                        // Result code 1 delivers the model; any other code passes mMessage to
                        // showErrorMessage.
                        if (mNotificationModel.mResultCode == 1) {

                            mOnApiComplete.OnPostExcecute(mNotificationModel);
                        } else {

                            mOnApiComplete.showErrorMessage(mNotificationModel.mMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mOnApiComplete.OnFail();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // No HTTP response was received, so only OnFail is reported.
                    mOnApiComplete.OnFail();
                }
            });
        } catch (Exception e) {
            // Setup exceptions are printed only, with no listener callback.
            e.printStackTrace();
        }
    }
}
