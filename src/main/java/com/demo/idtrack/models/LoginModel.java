/*
 * Login reply holding the status message and result code plus the user's id, name, avatar, email,
 * phone and profession. Strings not present in the JSON stay null, and ResultCode falls back to 0.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginModel {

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
