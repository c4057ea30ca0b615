/*
 * Looks up tags matching a text, page by page, with a form POST to tracks/tags that carries no
 * user id. callSearchTagApi signals the listener and builds an ApiSearchTag service on a new
 * Retrofit client. The call is enqueued, and in the callback the raw String body is mapped into
 * SearchTagModel by Jackson. The result code decides whether the listener gets the model or the
 * server message; parse and network errors become OnFail.
 */
package com.demo.idtrack.restapi;

import com.demo.idtrack.models.SearchTagModel;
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

public class SearchTagApi {
    private OnApiComplete mOnApiComplete;

    public SearchTagApi(OnApiComplete CallComplete) {
        mOnApiComplete = CallComplete;
    }

    /**
     * Only text and offset are posted; the Call<String> return type leaves JSON decoding to the
     * callback.
     */
    public interface ApiSearchTag {
        @Headers({"Accept: application/json"})
        @FormUrlEncoded
        @POST("tracks/tags")
        Call<String> searchTags(
                @Field("text") String text,
                @Field("offset") int offset);
    }

    /**
     * The page value is sent as offset exactly as given, so page 0 sends offset=0.
     */
    public void callSearchTagApi(String text, int page) {
        mOnApiComplete.OnPreExcecute();

        try {
            // Each call gets its own Retrofit and OkHttpClient; ToStringConverter precedes Jackson
            // so the String response type is served by it.
            ApiSearchTag mApiSearchTag = new Retrofit.Builder().baseUrl(ApiEndPoints.BaseApi.BASE_URL).client(new OkHttpClient()).addConverterFactory(new ToStringConverter()).addConverterFactory(JacksonConverterFactory.create()).build().create(ApiSearchTag.class);
            Call<String> mCallApiSearchTag = mApiSearchTag.searchTags(text, page);
            mCallApiSearchTag.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Response<String> response) {
                    LogUtil.e("LOG_TAG", "Responce GetMainList --> " + response.body());
                    ObjectMapper mObjectMapper = new ObjectMapper(new JsonFactory());
                    try {
                        SearchTagModel mSearchTagModel = mObjectMapper.readValue(response.body(), SearchTagModel.class);
                        // mResultCode 1 passes the model on; anything else, for example 0,
                        // surfaces mMessage through showErrorMessage.
                        if (mSearchTagModel.mResultCode==1){
                            mOnApiComplete.OnPostExcecute(mSearchTagModel);
                        }else{
                            mOnApiComplete.showErrorMessage(mSearchTagModel.mMessage);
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
