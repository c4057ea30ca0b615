/*
 * Requests one page of the main list by POSTing a user id and an offset as a form to
 * "tracks/list", reads the JSON reply into a ListModel and reports the outcome to the
 * OnApiComplete listener passed to the constructor. callGetMainListApi signals OnPreExcecute
 * first, then builds a Retrofit service and enqueues the request. The reply arrives later on a
 * callback, which picks one of OnPostExcecute, showErrorMessage or OnFail.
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

public class GetMainListApi {

    /**
     * Listener shared by the start signal and the asynchronous callback; it is set once in the
     * constructor and receives every outcome of a call.
     */
    private OnApiComplete mOnApiComplete;

    public GetMainListApi(OnApiComplete CallComplete) {
        this.mOnApiComplete =CallComplete;
    }

    public interface ApiGetMainList {
        /*Got Main List */
        @FormUrlEncoded
        @Headers("Accept: application/json")
        @POST("tracks/list")
        public Call<String> getMainList(@Field("user_id") String user_id,
                                                 @Field("offset") int offset);
    }

    public void callGetMainListApi(String UserId,int offset) {
        mOnApiComplete.OnPreExcecute();
        try {
            // A new Retrofit and OkHttpClient are built on every call; the string converter is
            // added before Jackson because Retrofit asks factories in order and uses the first
            // that accepts the String type.
            ApiGetMainList mApiGetMainList = new Retrofit.Builder()
                    .baseUrl(ApiEndPoints.BaseApi.BASE_URL_1)
                    .client(new OkHttpClient())
                    .addConverterFactory(new ToStringConverter())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build()
                    .create(ApiGetMainList.class);

            Call<String> mCallApiGetMainList = mApiGetMainList.getMainList(UserId,offset);

            // enqueue returns at once, so the caller must wait for a listener method rather than a
            // return value.
            mCallApiGetMainList.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Response<String> response) {
                    LogUtil.e("LOG_TAG", "Responce GetMainList --> " + response.body());
                    ObjectMapper mObjectMapper = new ObjectMapper(new JsonFactory());
                    try {

                        // A body Jackson cannot read as a ListModel makes readValue throw, and the
                        // catch below turns that into OnFail.
                        ListModel mGetMainListModel = mObjectMapper.readValue(response.body(), ListModel.class);
                        // Only a result code of exactly 1 counts as success; any other code, e.g.
                        // 0, passes the server's mMessage to showErrorMessage instead.
                        if (mGetMainListModel.mResultCode == 1) {

                            mOnApiComplete.OnPostExcecute(mGetMainListModel);
                        } else {

                            mOnApiComplete.showErrorMessage(mGetMainListModel.mMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mOnApiComplete.OnFail();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // Reached when no HTTP response was obtained, so there is no body to parse.
                    mOnApiComplete.OnFail();
                }
            });
        } catch (Exception e) {
            // Only errors from building or enqueuing land here; they are printed, and no listener
            // method follows the earlier OnPreExcecute.
            e.printStackTrace();
        }
    }



}
