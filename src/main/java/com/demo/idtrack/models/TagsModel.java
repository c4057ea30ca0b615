/*
 * Jackson-bound tag entry; unknown JSON keys are ignored instead of failing.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TagsModel {

    @JsonProperty("tag")
    public String tag;



    @JsonProperty("tag_id")
    public String tag_id;

    /**
     * Returns just the tag text, so printing a list of these shows tag names.
     */
    @Override
    public String toString() {
        return tag;

    }
}
