/*
 * Retrofit interface for a form-encoded POST to the GET_USERS path, sending user id, search text
 * and offset, and expecting a UsersResponse.
 */
package com.demo.idtrack.restapi;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiMethods {

    @FormUrlEncoded
    @POST(ApiEndPoints.GET_USERS)
    Call<UsersResponse> getUsers(@Field(ApiParam.user_id) String user_id,
                                 @Field(ApiParam.search_text) String search_text,
                                 @Field(ApiParam.offset) String offset);

}
