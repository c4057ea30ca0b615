/*
 * Reply that holds status fields and a likes count, which arrives as a String rather than a
 * number.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LikeModel {

    @JsonProperty("Message")
    public String mMessage;
    @JsonProperty("ResultCode")
    public int mResultCode;
    @JsonProperty("likes")
    public String likes;
}
