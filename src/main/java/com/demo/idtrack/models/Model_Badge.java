/*
 * Badge reply in which badges is a String, so any count must be parsed by the caller.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Model_Badge {

    @JsonProperty("Message")
    public String Message;
    @JsonProperty("ResultCode")
    public int ResultCode;
    @JsonProperty("badges")
    public String badges;

}
