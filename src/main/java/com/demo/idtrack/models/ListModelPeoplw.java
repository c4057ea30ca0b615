/*
 * One person entry in the peoples list of Model_People, carrying a client-side selection flag in
 * addition to its JSON fields. It is Serializable, so it can pass through Java serialization.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ListModelPeoplw implements Serializable {


    @JsonProperty("user_id")
    public String user_id;
    @JsonProperty("username")
    public String username;
    @JsonProperty("avatar")
    public String avatar;
    @JsonProperty("posts")
    public String posts;
    /**
     * Not annotated like the other fields; it starts as false, as every Java boolean field does.
     */
    public boolean IsChecked;

    public boolean isChecked() {
        return IsChecked;
    }

    public void setChecked(boolean checked) {
        IsChecked = checked;
    }

    @Override
    public String toString() {
        return username;
    }
}
