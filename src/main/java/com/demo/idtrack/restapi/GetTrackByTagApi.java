/*
 * Loads a page of tracks filtered by a tag: the user id, offset and tag are POSTed as a form to
 * "tracks/by_tag", and the JSON reply is read into the same ListModel type the main list uses.
 * callGetTrackByTagApi signals the listener, builds a one-off Retrofit service and enqueues the
 * call. The later callback reports either the parsed model, the server's message, or a failure.
 */
package com.demo.idtrack.restapi;

import com.demo.idtrack.models.ListModel;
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

public class GetTrackByTagApi {
    /**
     * Target of every callback for this instance, assigned once by the constructor.
     */
    private OnApiComplete mOnApiComplete;

    public GetTrackByTagApi(OnApiComplete CallComplete) {
        this.mOnApiComplete =CallComplete;
    }

    /**
     * The int offset is written into the form as text next to the user id and the tag string.
     */
    public interface ApiGetTrackByTag {
        @FormUrlEncoded
        @Headers("Accept: application/json")
        @POST("tracks/by_tag")
        public Call<String> getTracksByTag(@Field("user_id") String user_id,
                                                 @Field("offset") int offset,
                                                 @Field("tag") String tag);
    }

    public void callGetTrackByTagApi(String UserId, int offset,String tag) {
        mOnApiComplete.OnPreExcecute();
        try {
            // Built anew for each request; registering ToStringConverter ahead of Jackson lets it
            // serve the String reply type, because Retrofit uses the first factory that accepts a
            // type.
            ApiGetTrackByTag mApiTrackByTag = new Retrofit.Builder()
                    .baseUrl(ApiEndPoints.BaseApi.BASE_URL_1)
                    .client(new OkHttpClient())
                    .addConverterFactory(new ToStringConverter())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build()
                    .create(ApiGetTrackByTag.class);

            Call<String> mCallApiTrackByTag = mApiTrackByTag.getTracksByTag(UserId,offset, tag);

            // Asynchronous: the listener hears the result later, not through this method's return.
            mCallApiTrackByTag.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Response<String> response) {
                    LogUtil.e("LOG_TAG", "Responce GetMainList --> " + response.body());
                    ObjectMapper mObjectMapper = new ObjectMapper(new JsonFactory());
                    try {

                        // An unreadable reply throws here and falls through to OnFail in the
                        // catch.
                        ListModel mListModel = mObjectMapper.readValue(response.body(), ListModel.class);
                        // A result code of 1 delivers the ListModel; any other code, e.g. 2, shows
                        // mMessage through showErrorMessage.
                        if (mListModel.mResultCode == 1) {

                            mOnApiComplete.OnPostExcecute(mListModel);
                        } else {

                            mOnApiComplete.showErrorMessage(mListModel.mMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mOnApiComplete.OnFail();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // For a network failure the Throwable is printed after the listener is told.
                    mOnApiComplete.OnFail();
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            // Exceptions raised while setting up the call are printed only, with no listener
            // callback.
            e.printStackTrace();
        }
    }



}
