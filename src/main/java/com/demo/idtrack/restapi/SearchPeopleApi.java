/*
 * Searches people by text for a user, a page at a time, through a form POST to
 * tracks/search_people. callSearchPeopleApi tells the listener a request is starting, creates the
 * ApiSearchPeople service on a new Retrofit instance and enqueues the request. It then decodes the
 * returned String into Model_People with Jackson. Depending on ResultCode and on parse success,
 * the listener stored at construction receives the model, the server message, or a failure signal.
 */
package com.demo.idtrack.restapi;

import com.demo.idtrack.models.Model_People;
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

public class SearchPeopleApi {
    private OnApiComplete mOnApiComplete;
    public SearchPeopleApi(OnApiComplete CallComplete) {
        mOnApiComplete=CallComplete;
    }

    /**
     * Sends user_id, search_text and offset as form fields; offset is an int and is written out in
     * decimal form.
     */
    public interface ApiSearchPeople{
        @Headers({"Accept: application/json"})
        @FormUrlEncoded
        @POST("tracks/search_people")
        Call<String> searchPeople(
                @Field("user_id") String user_id,
                @Field("search_text") String text,
                @Field("offset") int offset);
    }

    /**
     * The page argument is passed through unchanged as the offset field, so page 2 sends offset=2
     * with no scaling by page size.
     */
    public void callSearchPeopleApi(String UserId, String text, int page) {
        mOnApiComplete.OnPreExcecute();

        try {
            // Built anew each time, with ToStringConverter ahead of Jackson so the String-typed
            // response is read as text.
            ApiSearchPeople mApiSearchPeople = new Retrofit.Builder().baseUrl(ApiEndPoints.BaseApi.BASE_URL).client(new OkHttpClient()).addConverterFactory(new ToStringConverter()).addConverterFactory(JacksonConverterFactory.create()).build().create(ApiSearchPeople.class);
            Call<String> mCallApiSearchPeople = mApiSearchPeople.searchPeople(UserId,text,page);
            mCallApiSearchPeople.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Response<String> response) {
                    LogUtil.e("LOG_TAG", "Responce GetMainList --> " + response.body());
                    ObjectMapper mObjectMapper = new ObjectMapper(new JsonFactory());
                    try {
                        Model_People mPeopleModel = mObjectMapper.readValue(response.body(), Model_People.class);
                        // ResultCode 1 delivers the parsed Model_People; other codes show the
                        // server's Message.
                        if (mPeopleModel.ResultCode==1){
                            mOnApiComplete.OnPostExcecute(mPeopleModel);
                        }else{
                            mOnApiComplete.showErrorMessage(mPeopleModel.Message);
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
