package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One person suggested for an @mention (an item of tracks/search_people). Other keys of the
 * item, such as avatar and posts, are dropped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MentionPerson {

    @JsonProperty("user_id")
    private String id;
    @JsonProperty("username")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The mention dropdown shows this text for the item.
     */
    @Override
    public String toString() {
        return name;
    }
}
