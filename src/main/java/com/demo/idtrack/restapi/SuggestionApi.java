/*
 * Searches people by text through the same tracks/search_people endpoint that SearchPeopleApi
 * uses. Here the offset is taken as a String and the body is parsed into UsersResponse rather than
 * Model_People. callSuggestionApi signals the listener, builds an ApiSuggestion service on a new
 * Retrofit client and enqueues the form POST. The callback decodes the String body with Jackson
 * and routes success, server error or failure to the OnApiComplete given to the constructor.
 */
package com.demo.idtrack.restapi;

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

public class SuggestionApi {
    private OnApiComplete mOnApiComplete;

    public SuggestionApi(OnApiComplete CallComplete) {
        mOnApiComplete = CallComplete;
    }

    /**
     * offset is a String field, so the caller's text is sent exactly as given, for example "10".
     */
    public interface ApiSuggestion {
        @Headers({"Accept: application/json"})
        @FormUrlEncoded
        @POST("tracks/search_people")
        Call<String> searchPeople(
                @Field("user_id") String user_id,
                @Field("search_text") String search_text,
                @Field("offset") String offset);
    }

    public void callSuggestionApi(String UserId, String searchText, String offset) {
        mOnApiComplete.OnPreExcecute();

        mOnApiComplete.OnPreExcecute();

        try {
            // A new Retrofit and OkHttpClient are built for each call, with the string converter
            // ahead of Jackson so it handles the String response.
            ApiSuggestion apiSuggestion = new Retrofit.Builder().baseUrl(ApiEndPoints.BaseApi.BASE_URL).client(new OkHttpClient()).addConverterFactory(new ToStringConverter()).addConverterFactory(JacksonConverterFactory.create()).build().create(ApiSuggestion.class);
            Call<String> mCallApiSuggestion = apiSuggestion.searchPeople(UserId, searchText, offset);
            mCallApiSuggestion.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Response<String> response) {
                    LogUtil.e("LOG_TAG", "Responce GetProfile --> " + response.body());
                    ObjectMapper mObjectMapper = new ObjectMapper(new JsonFactory());
                    try {
                        UsersResponse mUsersResponse = mObjectMapper.readValue(response.body(), UsersResponse.class);
                        // ResultCode 1 passes the UsersResponse on; other codes show its Message.
                        if (mUsersResponse.ResultCode==1){
                            mOnApiComplete.OnPostExcecute(mUsersResponse);
                        }else{
                            mOnApiComplete.showErrorMessage(mUsersResponse.Message);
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
