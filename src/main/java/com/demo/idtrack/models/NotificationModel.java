/*
 * Notification response made of status fields and a notifications array of NotificationInsideModel
 * rows; the array is null when its key is absent.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationModel {

    @JsonProperty("Message")
    public String mMessage;
    @JsonProperty("ResultCode")
    public int mResultCode;
    @JsonProperty("notifications")
    public ArrayList<NotificationInsideModel> notifications;
}
