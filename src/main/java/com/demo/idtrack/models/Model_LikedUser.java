/*
 * Users response whose users array uses the same FollowerListModel element type as
 * Model_Get_Follower.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Model_LikedUser {


    @JsonProperty("ResultCode")
    public int ResultCode;
    @JsonProperty("Message")
    public String Message;
    @JsonProperty("users")
    public ArrayList<FollowerListModel> users;
}
