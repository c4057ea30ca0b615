/*
 * Loads the bookmarked tracks of one user by posting user_id to tracks/bookmarked and reports
 * through OnApiComplete. OnPreExcecute runs first, then a per-call Retrofit client enqueues the
 * request. The String body is parsed by Jackson into BookMarkMainModel. Code 1 passes the model to
 * OnPostExcecute, other codes send mMessage to showErrorMessage, and transport or parse failures
 * call OnFail.
 */
package com.demo.idtrack.restapi;

import com.demo.idtrack.models.BookMarkMainModel;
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

public class BookMarkListAPi {

    /**
     * Listener fixed at construction; used by each call on this instance.
     */
    private OnApiComplete mOnApiComplete;

    public BookMarkListAPi(OnApiComplete CallComplete) {
        mOnApiComplete = CallComplete;
    }

    public void callBookMarkListApi(String UserId) {
        mOnApiComplete.OnPreExcecute();
        try {

            // Built fresh for every call; ToStringConverter, registered ahead of Jackson, is tried
            // first for the String response.
            ApiBookMarkList mApiBookMark = new Retrofit.Builder()
                    .baseUrl(ApiEndPoints.BaseApi.BASE_URL)
                    .client(new OkHttpClient())
                    .addConverterFactory(new ToStringConverter())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build()
                    .create(ApiBookMarkList.class);
            Call<String> mCallApiBookMark = mApiBookMark.getBookmarkedTracks(UserId);
            mCallApiBookMark.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Response<String> response) {
                    LogUtil.e("LOG_TAG", "Responce BookMark --> " + response.body());
                    ObjectMapper mObjectMapper = new ObjectMapper(new JsonFactory());
                    try {
                        BookMarkMainModel mBookMarkModel = mObjectMapper.readValue(response.body(),
                                BookMarkMainModel.class);
                        // Only a result code of 1 delivers the list; for example, code 0 shows
                        // mMessage and the list is not passed on.
                        if (mBookMarkModel.mResultCode == 1) {
                            mOnApiComplete.OnPostExcecute(mBookMarkModel);
                        } else {
                            mOnApiComplete.showErrorMessage(mBookMarkModel.mMessage);
                        }
                    } catch (Exception e) {
                        // Malformed or unexpected JSON throws here and turns into OnFail.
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
            // Errors before enqueue are only printed, so no completion callback follows
            // OnPreExcecute.
            e.printStackTrace();
        }
    }

    public interface ApiBookMarkList {
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("tracks/bookmarked")
        Call<String> getBookmarkedTracks(@Field("user_id") String user_id);
    }
}
