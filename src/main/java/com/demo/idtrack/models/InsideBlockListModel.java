/*
 * One entry of the blockeds array in ModelBlockList, holding a user id, a display name and an
 * avatar, all as strings.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InsideBlockListModel {
    @JsonProperty("user_id")
    public String user_id;
    @JsonProperty("full_name")
    public String full_name;
    @JsonProperty("avatar")
    public String avatar;
}
