/*
 * Requests a password reset for an email address with a form-encoded POST to login/forgot_password
 * and reports the outcome to an OnApiComplete listener. The reply is parsed into BookMarkModel,
 * and only its result code and message are read here. A result code of 1 passes the whole model to
 * OnPostExcecute. Other codes show the message, and parse or network errors call OnFail.
 */
package com.demo.idtrack.restapi;

import com.demo.idtrack.models.BookMarkModel;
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

public class ForgotPasswordApi {
    private OnApiComplete mOnApiComplete;

    public ForgotPasswordApi(OnApiComplete CallComplete) {
        mOnApiComplete = CallComplete;
    }

    public void callForgotPasswordApi(String EmailId) {
        mOnApiComplete.OnPreExcecute();
        mOnApiComplete.OnPreExcecute();

        try {
            // A new client is built on each call. ToStringConverter is ahead of Jackson in the
            // converter list, so Retrofit tries it first.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiEndPoints.BaseApi.BASE_URL)
                    .client(new OkHttpClient())
                    .addConverterFactory(new ToStringConverter())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build();

            ApiForgotPassword mApiForgotPassword = retrofit.create(ApiForgotPassword.class);
            Call<String> mCallApiForgotPassword = mApiForgotPassword.forgotPassword(EmailId);
            mCallApiForgotPassword.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Response<String> response) {
                    LogUtil.e("LOG_TAG", "Responce BookMark --> " + response.body());
                    ObjectMapper mObjectMapper = new ObjectMapper(new JsonFactory());
                    try {
                        // BookMarkModel exposes mResultCode and mMessage, which are the only
                        // fields this method reads. A null body from a non-2xx reply makes
                        // readValue throw and leads to OnFail.
                        BookMarkModel mBookMarkModel = mObjectMapper.readValue(response.body(), BookMarkModel.class);
                        // The check is for exactly 1; a reply carrying 0 goes to showErrorMessage
                        // with mMessage.
                        if (mBookMarkModel.mResultCode == 1) {
                            mOnApiComplete.OnPostExcecute(mBookMarkModel);
                        } else {
                            mOnApiComplete.showErrorMessage(mBookMarkModel.mMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mOnApiComplete.OnFail();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // Called when the request produced no HTTP reply, for example because the host
                    // could not be reached.
                    mOnApiComplete.OnFail();
                }
            });
        } catch (Exception e) {
            // Failures before enqueue are printed only and produce no listener callback.
            e.printStackTrace();
        }
    }


    /**
     * Sends a single form field, email, and returns the reply body as a raw String.
     */
    public interface ApiForgotPassword {
        @FormUrlEncoded
        @Headers("Accept: application/json")
        @POST("login/forgot_password")
        Call<String> forgotPassword(@Field("email") String email);
    }
}
