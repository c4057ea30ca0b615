/*
 * People response in which peoples binds to a list of ListModelPeoplw, each of which prints as its
 * username through toString.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Model_People {

    @JsonProperty("peoples")
    public ArrayList<ListModelPeoplw> peoples;
    @JsonProperty("ResultCode")
    public int ResultCode;
    @JsonProperty("Message")
    public String Message;
}
