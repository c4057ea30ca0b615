/*
 * Tag search response holding next-offset text and the tag list. Its elements are Serializable
 * too, so the whole object can be serialized.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchTagModel implements Serializable {

    @JsonProperty("Message")
    public String mMessage;
    @JsonProperty("ResultCode")
    public int mResultCode;
    /**
     * The JSON tag_next_offset value lands in tagOffset.
     */
    @JsonProperty("tag_next_offset")
    public String tagOffset;
    @JsonProperty("tags")
    public ArrayList<SearchTagInsideModel> tags;
}
