/*
 * Followers response in which the JSON followers array binds to followerListModels, a field whose
 * name differs from the key.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Model_Get_Follower {


    @JsonProperty("ResultCode")
    public int ResultCode;
    @JsonProperty("Message")
    public String Message;
    @JsonProperty("followers")
    public ArrayList<FollowerListModel> followerListModels;

}
