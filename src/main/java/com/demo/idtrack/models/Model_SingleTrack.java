/*
 * One track's details as bound by Jackson, combining the status fields with the track's metadata
 * and tags. Flags, counts and dimensions all arrive as Strings, so callers parse them before any
 * numeric or boolean use.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Model_SingleTrack {


    @JsonProperty("ResultCode")
    public int ResultCode;
    @JsonProperty("Message")
    public String Message;
    @JsonProperty("track_id")
    public String track_id;
    @JsonProperty("user_id")
    public String user_id;
    @JsonProperty("location")
    public String location;
    @JsonProperty("description")
    public String description;
    @JsonProperty("track_type")
    public String track_type;
    @JsonProperty("track_thumb")
    public String track_thumb;
    @JsonProperty("track_file")
    public String track_file;
    @JsonProperty("is_bookmarked")
    public String is_bookmarked;
    @JsonProperty("likes")
    public String likes;
    /**
     * The key here is total_comments, unlike the comments key used in BookMarkListModel.
     */
    @JsonProperty("total_comments")
    public String total_comments;
    @JsonProperty("is_liked")
    public String is_liked;
    @JsonProperty("has_successful_id")
    public String has_successful_id;
    @JsonProperty("created_on")
    public String created_on;
    /**
     * Height and width are text, so parse both before computing sizes, and expect null when either
     * is absent.
     */
    @JsonProperty("file_height")
    public String file_height;
    @JsonProperty("file_width")
    public String file_width;
    /**
     * The JSON tags array, stored under a different Java name.
     */
    @JsonProperty("tags")
    public ArrayList<TagsModel> tagsModelArrayList;

}
