/*
 * Jackson binding for a reply holding ResultCode, Message and a peoples array of MentionPerson;
 * JSON keys without a matching field are skipped.
 */
package com.demo.idtrack.restapi;

import com.demo.idtrack.models.MentionPerson;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UsersResponse {

    @JsonProperty("ResultCode")
    public int ResultCode;

    @JsonProperty("Message")
    public String Message;

    /**
     * Returns the list Jackson filled, or null when the reply had no peoples key.
     */
    public ArrayList<MentionPerson> getData() {
        return peoples;
    }

    @JsonProperty("peoples")
    ArrayList<MentionPerson> peoples;


}
