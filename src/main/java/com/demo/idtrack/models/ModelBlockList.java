/*
 * Block-list response whose blockeds array holds InsideBlockListModel entries; its status fields
 * are named exactly like their JSON keys, with no m prefix.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelBlockList {

    @JsonProperty("ResultCode")
    public int ResultCode;
    @JsonProperty("Message")
    public String Message;
    @JsonProperty("blockeds")
    public ArrayList<InsideBlockListModel> blockeds;
}
