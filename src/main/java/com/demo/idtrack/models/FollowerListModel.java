package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One user in a followers or likers list. following is the raw flag: "0" means the viewer does
 * not follow this user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowerListModel {

    @JsonProperty("user_id")
    public String user_id;
    @JsonProperty("avatar")
    public String avatar;
    @JsonProperty("full_name")
    public String full_name;
    @JsonProperty("following")
    public String following;

    public String getFull_name() {
        return full_name;
    }

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }
}
