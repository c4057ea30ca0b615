/*
 * Single callback that receives a notification's track details and a user id as strings.
 */
package com.demo.idtrack.listner;

public interface SetOnNotificationItemClickListner {

    void OnNotificationClick(String trackId, String trackUrl, String trackType, String trackThumb, String userId);
}
