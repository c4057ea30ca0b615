/*
 * Status-only reply holding a result code and a message, with unknown JSON keys dropped.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Model_Follow {

    @JsonProperty("ResultCode")
    public int ResultCode;
    @JsonProperty("Message")
    public String Message;
}
