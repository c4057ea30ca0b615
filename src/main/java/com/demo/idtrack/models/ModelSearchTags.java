/*
 * A tag and its post count, both kept as strings as they arrive in the JSON.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelSearchTags {

    @JsonProperty("tag")
    public String tag;
    @JsonProperty("posts")
    public String posts;
}
