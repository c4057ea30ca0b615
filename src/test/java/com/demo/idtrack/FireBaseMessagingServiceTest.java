/*
 * Drives FireBaseMessagingService under Robolectric with data messages built as FCM sends them,
 * against the loopback server that JobTestBase resets before each test. The deliver helper builds
 * the message from key and value pairs, reads back the notification the service posted, checks its
 * icons and sound, and waits until Constants.COUNT_NOTI matches the badge count the server holds
 * for the logged-in user. The tests then check the title, the text, and the activity and extras of
 * the tap intent. logIn has to run before deliver, because the badge check reads UserId from
 * preferences.
 */
package com.demo.idtrack;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.demo.idtrack.ui.DemoActivity;
import com.demo.idtrack.ui.Other_Profile_Activity;
import com.demo.idtrack.utils.Constants;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FireBaseMessagingServiceTest extends JobTestBase {

    /**
     * Hands the service a data message as FCM delivers it, checks the icons and sound of the notification it
     * posted and that the badge then follows the server's count, and returns the notification.
     */
    private static Notification deliver(String... keysAndValues) throws Exception {
        // Arguments alternate key then value, so ("a", "1", "b", "2") gives {a=1, b=2}; an odd
        // count throws on the last key.
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Set to "" rather than the "0" that the @Before leaves, so the later wait can only pass
        // once the service has written the server's count, even when that count is 0.
        Constants.COUNT_NOTI = "";
        // create() runs onCreate, as the system does before it delivers a message.
        FireBaseMessagingService service = Robolectric.buildService(FireBaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("x@gcm.googleapis.com").setData(data).build());
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up the notification posted with id 0; both deliveries in a test read this same
        // slot.
        Notification notification = shadowOf(manager).getNotification(0);

        Context app = RuntimeEnvironment.getApplication();
        assertEquals(R.drawable.notification_icon, notification.getSmallIcon().getResId());
        // the notification holds a scaled copy of the decoded bitmap
        Bitmap largeIcon = shadowOf(shadowOf(notification.getLargeIcon()).getBitmap()).getCreatedFromBitmap();
        // getCreatedFromResId only resolves on the decoded original, which is why the scaled copy
        // is unwrapped first.
        assertEquals(R.drawable.app_iconn, shadowOf(largeIcon).getCreatedFromResId());
        Uri sound = notification.sound;
        // The sound must be an android.resource URI whose last path segment is the raw resource's
        // numeric id.
        assertEquals("android.resource://com.demo.idtrack/" + R.raw.notification_sound, sound.toString());
        // Maps that numeric id back to its entry name, so a URI of the same shape that points at
        // another resource fails here.
        assertEquals("notification_sound", app.getResources().getResourceEntryName(Integer.parseInt(sound.getLastPathSegment())));
        // The server's count for the logged-in user, read after the service has run;
        // pref("UserId") is empty unless logIn was called.
        String count = String.valueOf(server.state.badge(pref("UserId")));
        // COUNT_NOTI is filled from a server call, so the main looper is idled until it matches
        // rather than checked once.
        waitUntil("the server's badge count", () -> count.equals(Constants.COUNT_NOTI));
        return notification;
    }

    private static Intent tapIntent(Notification notification) {
        // The intent wrapped by the notification's PendingIntent, which is what a tap would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void followMessageOpensTheFollowerAndTheBadgeFollowsTheServer() throws Exception {
        // The like on Ann's track and Bob's follow set up the badge the server holds for Ann,
        // which this test later expects to be 2.
        State.User ann = server.state.addUser("Ann Lee", "ann@example.com", "secret1");
        State.User bob = server.state.addUser("Bob Ray", "bob@example.com", "secret2");
        server.state.like(bob.id, server.state.addTrack(ann.id, "image", "sunset", "").id);
        server.state.follow(bob.id, ann.id);
        logIn(ann.id);

        // A follow message carrying Bob's user_id, so the tap should open his profile.
        Notification notification = deliver("full_name", "Bob Ray", "message", "Bob Ray started following you",
                "notified_for", "6", "user_id", bob.id);

        assertEquals("Bob Ray", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Bob Ray started following you", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = tapIntent(notification);
        assertEquals(Other_Profile_Activity.class.getName(), tap.getComponent().getClassName());
        assertEquals(bob.id, tap.getStringExtra("SelectedUserId"));
        // The server's count, which deliver already waited for, pinned to the value the setup
        // above produces.
        assertEquals("2", Constants.COUNT_NOTI);
    }

    @Test
    public void eachVideoMessageOpensItsVideo() throws Exception {
        State.User ann = server.state.addUser("Ann Lee", "ann@example.com", "secret1");
        logIn(ann.id);

        // A liked-post message for video track 7, so the tap should open DemoActivity with that
        // TrackId.
        Notification notification = deliver("full_name", "Bob Ray", "message", "Bob Ray liked your post",
                "notified_for", "1", "track_id", "7", "track_type", "Video");

        assertEquals("Bob Ray liked your post", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = tapIntent(notification);
        assertEquals(DemoActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("7", tap.getStringExtra("TrackId"));

        // a second one before the first is tapped opens its own video
        notification = deliver("full_name", "Bob Ray", "message", "Bob Ray liked your post",
                "notified_for", "1", "track_id", "8", "track_type", "Video");
        // Both notifications are read from id 0, so the second must carry track 8 and not the 7 of
        // the one before it.
        assertEquals("8", tapIntent(notification).getStringExtra("TrackId"));
    }
}
