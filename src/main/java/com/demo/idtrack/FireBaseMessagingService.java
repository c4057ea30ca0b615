/*
 * Turns each incoming push message into a tray notification and then refreshes the badge count.
 * Only messages with a non-empty data map are acted on. The notification part, if present, is only
 * logged. The data fields pick the screen a tap opens. Both builders post under notification id 0,
 * so a new message replaces the one already shown rather than stacking. After posting, getBadge
 * asks the server for the user's badge count and stores it in the shared static
 * Constants.COUNT_NOTI.
 */
package com.demo.idtrack;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.demo.idtrack.models.Model_Badge;
import com.demo.idtrack.restapi.GetBadgeApi;
import com.demo.idtrack.restapi.OnApiComplete;
import com.demo.idtrack.ui.DemoActivity;
import com.demo.idtrack.ui.Other_Profile_Activity;
import com.demo.idtrack.ui.ProfileDetailPage;
import com.demo.idtrack.utils.Constants;
import com.demo.idtrack.utils.LogUtil;
import com.demo.idtrack.utils.Pref;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FireBaseMessagingService extends FirebaseMessagingService {
    public FireBaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        // A message whose data map is empty is ignored entirely, even when it carries a
        // notification part.
        if (remoteMessage.getData().size() > 0) {
            Log.d("FireBaseData", "Message data payload: " + remoteMessage.getData());


            if (remoteMessage.getNotification() != null) {
                Log.e("Notification", "" + remoteMessage.getNotification().getBody());
            }
            if (remoteMessage.getNotification() != null) {
                Log.e("Notification", "" + remoteMessage.getNotification().getTitle());

            }
            LogUtil.e("Data", "" + remoteMessage.getData().toString());


            // These four values feed the regular track notification; the profile branch reads
            // full_name, message and user_id straight from the map instead.
            String username = remoteMessage.getData().get("full_name");
            String text = remoteMessage.getData().get("message");
            String trackId = remoteMessage.getData().get("track_id");
            String TrackType = remoteMessage.getData().get("track_type");

            // "6" marks notifications that open another user's profile
            if (remoteMessage.getData().get("notified_for").equals("6")) {
                sendNotificationOther(remoteMessage.getData().get("full_name"), remoteMessage.getData().get("message"), remoteMessage.getData().get("user_id"));
            } else {
                // Every other notified_for value lands here, where track_type decides which screen
                // opens.
                sendNotification(username, text, trackId, TrackType);
            }
            // Runs after either branch has posted its notification.
            getBadge(this);
        }


    }

    /**
     * Builds and shows a notification for a track: a track_type of "video" in any letter case
     * opens DemoActivity, any other value opens ProfileDetailPage, and in both cases the track id
     * rides along as the TrackId extra.
     */
    private void sendNotification(String title, String message, String track_id, String track_type) {

        Intent intent = null;
        if (track_type.equalsIgnoreCase("video")) {

            intent = new Intent(this, DemoActivity.class);

        } else {
            intent = new Intent(this, ProfileDetailPage.class);

        }

        intent.putExtra("TrackId", track_id);


        // With CLEAR_TOP, if the target activity is already in the task, the activities above it
        // are closed and it receives this intent instead of a second copy being started.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT means the pending intent can be sent only once; FLAG_UPDATE_CURRENT gives
        // one not yet sent this message's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        // Decoded from resources on every message and shown as the large icon beside the text.
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.app_iconn);


        // The sound is a raw resource bundled with the app, addressed through an android.resource
        // URI built from the package name and the resource id.
        Uri defaultSoundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notification_sound);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setLargeIcon(icon)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 is also used by sendNotificationOther, so any notification from this service
        // replaces whichever one is currently showing.
        notificationManager.notify(0, notificationBuilder.build());
    }


    /**
     * Same notification as sendNotification, except a tap opens Other_Profile_Activity with the
     * user id in the SelectedUserId extra.
     */
    private void sendNotificationOther(String title, String message, String user_id) {

        Intent intent = new Intent(this, Other_Profile_Activity.class);


        intent.putExtra("SelectedUserId", user_id);


        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.app_iconn);


        Uri defaultSoundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notification_sound);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setLargeIcon(icon)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Requests the badge count for the stored user id, or an empty string when none is saved. On
     * success it copies the result's badges value into Constants.COUNT_NOTI. The start, failure
     * and error callbacks do nothing.
     */
    void getBadge(final Context context) {
        GetBadgeApi getBadgeApi = new GetBadgeApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {

            }

            @Override
            public void OnPostExcecute(Object mClass) {

                // The result is cast without a check, so the API has to deliver a Model_Badge to
                // this callback.
                Model_Badge model_badge = (Model_Badge) mClass;
                Constants.COUNT_NOTI = model_badge.badges;

            }

            @Override
            public void OnFail() {

            }

            @Override
            public void showErrorMessage(String mMessage) {

            }
        });
        getBadgeApi.callGetBadgeApi(Pref.getValue(context, "UserId", "", "Pref_IDTrack"));

    }
}
