/*
 * Track listing response made of a tracks array plus a message and a result code; tracks stays
 * null when its key is absent.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ListModel {

    @JsonProperty("tracks")
    public ArrayList<TracksModel> tracks;
    @JsonProperty("Message")
    public String mMessage;
    @JsonProperty("ResultCode")
    public int mResultCode;
}
