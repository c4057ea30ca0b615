/*
 * Tag search result entry that Jackson can build from JSON, or that code can create directly by
 * passing both values.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchTagInsideModel implements Serializable {

    @JsonProperty("tag")
    public String tag;
    @JsonProperty("posts")
    public String posts;

    /**
     * Jackson needs this constructor to create the class, because declaring the two-argument
     * constructor removes the implicit default one.
     */
    public SearchTagInsideModel() {

    }

    public SearchTagInsideModel(String tag, String posts) {
        this.tag = tag;
        this.posts = posts;
    }
}
