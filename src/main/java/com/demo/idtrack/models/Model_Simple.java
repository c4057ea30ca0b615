/*
 * Generic status reply holding just a message and an int result code.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Model_Simple {

    @JsonProperty("Message")
    public String Message;
    @JsonProperty("ResultCode")
    public int ResultCode;

}
