package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * One comment of a track. approved is "1" for the accepted comment, else "0". comment_id is
 * unique and keys the row's swipe state.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentInsideModel {

    @JsonProperty("comment")
    public String comment;
    @JsonProperty("avatar")
    public String avatar;
    @JsonProperty("full_name")
    public String full_name;
    @JsonProperty("user_id")
    public String user_id;
    @JsonProperty("approved")
    public String approved;
    @JsonProperty("comment_id")
    public String comment_id;
    /**
     * The users mentioned in the comment. Starts empty so it is never null when the key is absent.
     */
    @JsonProperty("tagged_users")
    public ArrayList<Model_CommentTagUser> tagUserArrayList = new ArrayList<>();

    public void setApproved(String approved) {
        this.approved = approved;
    }
}
