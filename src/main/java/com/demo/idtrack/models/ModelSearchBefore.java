/*
 * Search data made of a track list and a tag list, alongside the status fields.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelSearchBefore {


    @JsonProperty("Message")
    public String mMessage;
    @JsonProperty("ResultCode")
    public int mResultCode;
    /**
     * The Java name differs from the key, so the JSON todays_most_liked array fills tracks.
     */
    @JsonProperty("todays_most_liked")
    public ArrayList<TracksModel> tracks;
    @JsonProperty("tags")
    public ArrayList<ModelSearchTags> tags;
}
