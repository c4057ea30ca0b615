/*
 * User row with a name, an avatar, an id and a following value kept as text; unknown keys in each
 * JSON object are skipped.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InsideLikedUser {

    @JsonProperty("full_name")
    public String full_name;
    @JsonProperty("avatar")
    public String avatar;
    @JsonProperty("user_id")
    public String user_id;
    @JsonProperty("following")
    public String following;
}
