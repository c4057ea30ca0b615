/*
 * Status-only reply with Message and ResultCode, where a missing ResultCode binds to 0.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Model_DeviceToken {

    @JsonProperty("Message")
    public String Message;
    @JsonProperty("ResultCode")
    public int ResultCode;
}
