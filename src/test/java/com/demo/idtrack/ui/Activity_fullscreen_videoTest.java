/*
 * Follows a video post from ProfileDetailPage to Activity_fullscreen_video and checks that the
 * player loads that track's file. The post screen loads the track from the loopback server, so the
 * test waits for the play icon before it taps the image. It then builds the full-screen activity
 * from the intent that the tap started.
 */
package com.demo.idtrack.ui;

import android.content.Intent;
import android.view.View;

import com.demo.idtrack.JobTestBase;
import com.demo.idtrack.R;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.State;

import static org.junit.Assert.assertEquals;

public class Activity_fullscreen_videoTest extends JobTestBase {

    @Test
    public void playsTheVideoTappedOnItsPost() throws Exception {
        String annId = server.state.addUser("Ann Lee", "ann@example.com", "secret1").id;
        State.Track track = server.state.addTrack(annId, "video", "Lost dog", "Park");
        logIn(annId);
        ProfileDetailPage post = Robolectric.buildActivity(ProfileDetailPage.class,
                new Intent().putExtra("TrackId", track.id)).setup().get();
        // The play icon becomes visible once the video track's details have loaded from the
        // server.
        waitUntil("the play icon", () -> post.findViewById(R.id.ImgPlayIcon).getVisibility() == View.VISIBLE);

        post.findViewById(R.id.MainImageItem).performClick();
        Intent started = waitForStarted(post);
        assertEquals(Activity_fullscreen_video.class.getName(), started.getComponent().getClassName());
        Activity_fullscreen_video activity = Robolectric.buildActivity(Activity_fullscreen_video.class, started).setup().get();
        PlayerView playerView = activity.findViewById(R.id.player);
        // The player's current media item must point at the file URL the server holds for the
        // track.
        assertEquals(track.file, playerView.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
    }
}
