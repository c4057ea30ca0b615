/*
 * Holds one track record as Jackson reads it from the server's JSON, with each public field bound
 * to the snake_case key in its annotation. Unknown keys are skipped, so extra server fields do not
 * break parsing. Flags, counts and timestamps are all kept as strings rather than booleans or
 * numbers. success_track and tags are nested objects parsed into their own model types.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TracksModel {

    @JsonProperty("user_id")
    public String user_id;

    @JsonProperty("track_type")
    public String track_type;

    @JsonProperty("avatar")
    public String avatar;

    @JsonProperty("full_name")
    public String full_name;

    @JsonProperty("location")
    public String location;

    @JsonProperty("comments")
    public String comments;

    @JsonProperty("track_id")
    public String track_id;

    /**
     * Nested object parsed into SuccessfullIdModel; stays null when the key is absent.
     */
    @JsonProperty("success_track")
    public SuccessfullIdModel success_track;

    /**
     * Flag kept as raw text, so callers compare strings rather than test a boolean.
     */
    @JsonProperty("has_successful_id")
    public String has_successful_id;

    @JsonProperty("is_your_track")
    public String is_your_track;

    @JsonProperty("is_bookmarked")
    public String is_bookmarked;

    @JsonProperty("is_liked")
    public String is_liked;

    @JsonProperty("created_on")
    public String created_on;

    @JsonProperty("track_thumb")
    public String track_thumb;

    @JsonProperty("description")
    public String description;

    @JsonProperty("track_file")
    public String track_file;

    @JsonProperty("likes")
    public String likes;

    /**
     * Each element parses as a TagsModel; null when the key is missing.
     */
    @JsonProperty("tags")
    public ArrayList<TagsModel> tags;

    /**
     * Accessors exist only for comments, the three flags and likes; other fields are read
     * directly.
     */
    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getHas_successful_id() {
        return has_successful_id;
    }

    public void setHas_successful_id(String has_successful_id) {
        this.has_successful_id = has_successful_id;
    }

    public String getIs_bookmarked() {
        return is_bookmarked;
    }

    public void setIs_bookmarked(String is_bookmarked) {
        this.is_bookmarked = is_bookmarked;
    }

    public String getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(String is_liked) {
        this.is_liked = is_liked;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;

    }

}
