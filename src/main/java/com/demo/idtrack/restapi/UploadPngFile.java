/*
 * Posts a file plus six text fields to tracks/create as multipart data, naming the file image.png,
 * and reports the result to an OnApiComplete listener. callUploadFileApi calls OnPreExcecute,
 * creates a Retrofit client and enqueues the call. The string reply is turned into a BookMarkModel
 * whose result code decides between OnPostExcecute and showErrorMessage, while transport or parse
 * errors go to OnFail.
 */
package com.demo.idtrack.restapi;

import com.demo.idtrack.models.BookMarkModel;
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
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public class UploadPngFile {

    private OnApiComplete mOnApiComplete;

    public UploadPngFile(OnApiComplete CallComplete) {
        this.mOnApiComplete = CallComplete;
    }

    public void callUploadFileApi(RequestBody file, RequestBody userId, RequestBody Description, RequestBody Location, RequestBody tags, RequestBody file_width, RequestBody file_height, RequestBody tagged_users) {
        // Fired first, so the listener is told of the start before any setup that might throw.
        mOnApiComplete.OnPreExcecute();

        try {

            // A fresh Retrofit and OkHttpClient per call; factory order matters, since
            // ToStringConverter is tried before the Jackson converter for each type.
            Retrofit mRestAdapter = new Retrofit.Builder()
                    .baseUrl(ApiEndPoints.BaseApi.BASE_URL)
                    .client(new OkHttpClient())
                    .addConverterFactory(new ToStringConverter())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build();

            ApiUploadFile mApiUploadFile = mRestAdapter.create(ApiUploadFile.class);
            Call<String> mCallApiUploadFile = mApiUploadFile.uploadTrack(file, userId, Description, Location, tags, file_width, file_height, tagged_users);

            // enqueue does not block; the outcome arrives later through onResponse or onFailure.
            mCallApiUploadFile.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Response<String> response) {

                    LogUtil.e("LOG_TAG", "Responce UploadFile --> " + response.body());


                    ObjectMapper mObjectMapper = new ObjectMapper(new JsonFactory());
                    try {
                        // The reply string is mapped to BookMarkModel by hand; any exception,
                        // including an absent body or malformed JSON, is caught below and reported
                        // as OnFail.
                        BookMarkModel mUploadFileModel = mObjectMapper.readValue(response.body(), BookMarkModel.class);
                        // Success requires a result code of 1; any other value routes the server's
                        // message to showErrorMessage.
                        if (mUploadFileModel.mResultCode == 1) {
                            mOnApiComplete.OnPostExcecute(mUploadFileModel);
                        } else {
                            mOnApiComplete.showErrorMessage(mUploadFileModel.mMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mOnApiComplete.OnFail();
                    }
                }

                @Override
                public void onFailure(Throwable t) {

                    // No body exists here because the request failed before a response came back.
                    mOnApiComplete.OnFail();

                }
            });

        } catch (Exception e) {
            // Exceptions from building or enqueuing are printed and nothing else, leaving the
            // listener after OnPreExcecute with no result callback.
            e.printStackTrace();
        }
    }

    public interface ApiUploadFile {
        /**
         * Escaped quotes in the part name inject filename="image.png" into the Content-Disposition
         * header next to name="track_file".
         */
        @Multipart
        @POST("tracks/create")
        Call<String>
        uploadTrack(@Part("track_file\"; filename=\"image.png\" ") RequestBody file,
                    @Part("user_id") RequestBody userId,
                    @Part("description") RequestBody description,
                    @Part("location") RequestBody location,
                    @Part("tags") RequestBody tags,
                    @Part("file_width") RequestBody file_width,
                    @Part("file_height") RequestBody file_height,
                    @Part("tagged_users") RequestBody tagged_users);
    }


}
