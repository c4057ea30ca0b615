/*
 * A comment text and a full name bound from JSON, with any other keys ignored.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SuccessfullIdModel {


    @JsonProperty("comment")
    public String comment;
    @JsonProperty("full_name")
    public String full_name;
}
