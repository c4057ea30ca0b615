/*
 * Profile fields bound by Jackson together with the status message and result code. The keys are
 * the same as in LoginModel and SignUpModel; absent strings stay null and a missing ResultCode
 * reads as 0.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EditProfileModel {

    @JsonProperty("Message")
    public String mMessage;
    @JsonProperty("ResultCode")
    public int mResultCode;
    @JsonProperty("user_id")
    public String user_id;
    @JsonProperty("full_name")
    public String full_name;
    @JsonProperty("avatar")
    public String avatar;
    @JsonProperty("email")
    public String email;
    @JsonProperty("phone_number")
    public String phone_number;
    @JsonProperty("profession")
    public String profession;
}
