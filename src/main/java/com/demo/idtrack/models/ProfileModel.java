/*
 * Profile response carrying account fields, counts as strings, the track list, and the
 * selected_user and successful_ids values. It has the same keys as GetProfileModel except blocked,
 * so an incoming blocked key is skipped here because of ignoreUnknown.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileModel {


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
    @JsonProperty("posts")
    public String posts;
    @JsonProperty("followers")
    public String followers;
    @JsonProperty("following")
    public String following;
    /**
     * Null rather than empty when my_tracks is missing from the JSON.
     */
    @JsonProperty("my_tracks")
    public ArrayList<MyTrackModel> my_tracks;
    @JsonProperty("selected_user")
    public String selected_user;
    @JsonProperty("successful_ids")
    public String successful_ids;

}
