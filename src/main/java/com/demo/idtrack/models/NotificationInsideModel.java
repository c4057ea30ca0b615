/*
 * One notification row holding a user's id, name and avatar, the related track's id, type, file
 * and thumbnail, plus message text and a notified_for value.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationInsideModel {

    @JsonProperty("user_id")
    public String user_id;
    @JsonProperty("notification_id")
    public String notification_id;
    @JsonProperty("full_name")
    public String full_name;
    @JsonProperty("avatar")
    public String avatar;
    @JsonProperty("track_id")
    public String track_id;
    /**
     * Bound from the lower-case message key, which is separate from the capital-M Message status
     * key used by the wrapper models.
     */
    @JsonProperty("message")
    public String message;
    @JsonProperty("track_type")
    public String track_type;
    @JsonProperty("track_file")
    public String track_file;
    @JsonProperty("notified_for")
    public String notified_for;
    @JsonProperty("track_thumb")
    public String track_thumb;

}
