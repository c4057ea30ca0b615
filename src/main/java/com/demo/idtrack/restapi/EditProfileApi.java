/*
 * Uploads profile changes, including an avatar image, as a multipart POST and reports the result
 * to an OnApiComplete listener. callEditProfileApi takes ready-made RequestBody parts, so callers
 * choose each part's media type and content. After the call is queued, the JSON reply is read into
 * EditProfileModel, and its result code picks success, an error message or failure.
 */
package com.demo.idtrack.restapi;

import com.demo.idtrack.models.EditProfileModel;
import com.demo.idtrack.utils.LogUtil;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.JacksonConverterFactory;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public class EditProfileApi {
    private OnApiComplete mOnApiComplete;

    public EditProfileApi(OnApiComplete CallComplete) {
        mOnApiComplete = CallComplete;
    }

    /**
     * Each argument becomes one multipart part in the order declared on ApiEditProfile. The caller
     * must have wrapped text values and the image bytes in RequestBody beforehand.
     */
    public void callEditProfileApi(RequestBody UserId, RequestBody FullName, RequestBody PhoneNo, RequestBody Profetion, RequestBody avatar) {
        mOnApiComplete.OnPreExcecute();
        mOnApiComplete.OnPreExcecute();

        try {
            // A new client is built per call. ToStringConverter comes before Jackson, so Retrofit
            // tries it first.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiEndPoints.BaseApi.BASE_URL)
                    .client(new OkHttpClient())
                    .addConverterFactory(new ToStringConverter())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build();

            ApiEditProfile mApiEditProfile = retrofit.create(ApiEditProfile.class);
            Call<String> mCallApiEditProfile = mApiEditProfile.editProfile(UserId,FullName,PhoneNo,
                    Profetion,avatar);
            mCallApiEditProfile.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Response<String> response) {
                    LogUtil.e("LOG_TAG", "Responce EditProfile --> " + response.body());
                    ObjectMapper mObjectMapper = new ObjectMapper(new JsonFactory());
                    try {
                        // The reply is parsed into EditProfileModel, whose fields are mResultCode
                        // and mMessage rather than ResultCode and Message. A null body from a
                        // non-2xx reply throws here and leads to OnFail.
                        EditProfileModel mEditProfileModel = mObjectMapper.readValue(response.body(), EditProfileModel.class);
                        // Only 1 is success; the parsed model is then passed whole to
                        // OnPostExcecute.
                        if (mEditProfileModel.mResultCode == 1) {
                            mOnApiComplete.OnPostExcecute(mEditProfileModel);
                        } else {
                            mOnApiComplete.showErrorMessage(mEditProfileModel.mMessage);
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
            // Exceptions while building are printed only; the listener receives nothing after
            // OnPreExcecute.
            e.printStackTrace();
        }
    }


    public interface ApiEditProfile {
        @Multipart
        @Headers("Accept: application/json")
        @POST("users/edit_profile")
        Call<String> editProfile(
                @Part("user_id") RequestBody UserId,
                @Part("full_name") RequestBody FullName,
                @Part("phone_number") RequestBody PhoneNo,
                @Part("profession") RequestBody Profetion,
                @Part("avatar\"; filename=\"image451110+.jpg\" ") RequestBody avatar
        );
    }
}
