/*
 * Minimal user reference holding an id and a username; unknown keys are ignored during binding.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Model_CommentTagUser {

    @JsonProperty("user_id")
    public String user_id;
    @JsonProperty("username")
    public String username;
}
