/*
 * Status reply with a message and a result code; absent keys leave them null and 0 respectively.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Model_UpdateApp {

    @JsonProperty("Message")
    public String Message;
    @JsonProperty("ResultCode")
    public int ResultCode;

}
