/*
 * Holds one bookmarked track entry as Jackson binds it from JSON, one object for each element of
 * the bookmarked array in BookMarkMainModel. Each value is mapped from its snake_case key by
 * @JsonProperty, and keys not listed here are skipped because of ignoreUnknown. Getters and
 * setters cover only some of the fields, and the rest are read and written directly as public
 * fields.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BookMarkListModel {

    @JsonProperty("track_id")
    public String track_id;
    @JsonProperty("user_id")
    public String user_id;
    @JsonProperty("full_name")
    public String full_name;
    @JsonProperty("avatar")
    public String avatar;
    @JsonProperty("created_on")
    public String created_on;
    @JsonProperty("location")
    public String location;
    /**
     * Kept as a String like the other flags, so callers compare text rather than test a boolean;
     * it stays null when the key is absent.
     */
    @JsonProperty("is_bookmarked")
    public String is_bookmarked;
    /**
     * The count arrives as text, so parse it before doing arithmetic, and store any new value as
     * text through setLikes.
     */
    @JsonProperty("likes")
    public String likes;
    @JsonProperty("comments")
    public String comments;
    @JsonProperty("is_liked")
    public String is_liked;
    @JsonProperty("has_successful_id")
    public String has_successful_id;
    @JsonProperty("description")
    public String description;
    @JsonProperty("track_file")
    public String track_file;
    @JsonProperty("track_thumb")
    public String track_thumb;
    @JsonProperty("bookmark_id")
    public String bookmark_id;
    /**
     * Nested tag list; it stays null, not empty, when the JSON has no tags key.
     */
    @JsonProperty("tags")
    public ArrayList<TagsModel> tags;
    @JsonProperty("track_type")
    public String track_type;

    /**
     * Each accessor's derived name matches the JSON name of its annotated field (getIs_bookmarked
     * gives is_bookmarked), so Jackson treats the getter, the setter and the field as one
     * property.
     */
    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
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

    public String getBookmark_id() {
        return bookmark_id;
    }

    public void setBookmark_id(String bookmark_id) {
        this.bookmark_id = bookmark_id;
    }

    public String getTrack_id() {
        return track_id;
    }

    public void setTrack_id(String track_id) {
        this.track_id = track_id;
    }

    public String getTrack_file() {
        return track_file;
    }

    public void setTrack_file(String track_file) {
        this.track_file = track_file;
    }

    public String getTrack_type() {
        return track_type;
    }

    public void setTrack_type(String track_type) {
        this.track_type = track_type;
    }

    public String getHas_successful_id() {
        return has_successful_id;
    }

    public void setHas_successful_id(String has_successful_id) {
        this.has_successful_id = has_successful_id;
    }

    public String getTrack_thumb() {
        return track_thumb;
    }

    public void setTrack_thumb(String track_thumb) {
        this.track_thumb = track_thumb;
    }
}
