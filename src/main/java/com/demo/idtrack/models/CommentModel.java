/*
 * Comment response with status fields plus the track description, its comment list and its tags.
 * Both lists stay null when their keys are missing from the JSON.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentModel {

    @JsonProperty("Message")
    public String mMessage;
    @JsonProperty("ResultCode")
    public int mResultCode;
    @JsonProperty("description")
    public String description;
    @JsonProperty("comments")
    public ArrayList<CommentInsideModel> comments;
    @JsonProperty("tags")
    public ArrayList<TagsModel> tags;
}
