/*
 * Profile response with counts, the user's tracks and a blocked indicator, bound by Jackson. It
 * matches ProfileModel key for key, apart from the extra blocked field.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetProfileModel {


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
    /**
     * posts, followers and following arrive as text, so any numeric use needs parsing first.
     */
    @JsonProperty("posts")
    public String posts;
    @JsonProperty("followers")
    public String followers;
    @JsonProperty("following")
    public String following;
    @JsonProperty("my_tracks")
    public ArrayList<MyTrackModel> my_tracks;
    @JsonProperty("selected_user")
    public String selected_user;
    /**
     * The only int besides ResultCode; a missing key leaves it at 0, which cannot be told apart
     * from an explicit 0.
     */
    @JsonProperty("blocked")
    public int blocked;
    @JsonProperty("successful_ids")
    public String successful_ids;
}
