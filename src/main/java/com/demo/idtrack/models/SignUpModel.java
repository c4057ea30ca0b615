/*
 * Sign-up reply with the same keys as LoginModel: the status message and result code plus the user
 * id, name, email, avatar, phone and profession. Absent strings stay null.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SignUpModel {

    @JsonProperty("Message")
    public String mMessage;
    @JsonProperty("ResultCode")
    public int mResultCode;
    @JsonProperty("user_id")
    public String user_id;
    @JsonProperty("full_name")
    public String full_name;
    @JsonProperty("email")
    public String email;
    @JsonProperty("avatar")
    public String avatar;
    @JsonProperty("phone_number")
    public String phone_number;
    @JsonProperty("profession")
    public String profession;
}
