package com.demo.idtrack.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.demo.idtrack.JobTestBase;
import com.demo.idtrack.R;
import com.demo.idtrack.utils.CacheDataSourceFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSourceInputStream;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import stubserver.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DemoActivityTest extends JobTestBase {

    @Test
    public void playsTheTracksFileThroughTheCache() throws Exception {
        String annId = server.state.addUser("Ann Lee", "ann@example.com", "secret1").id;
        byte[] clip = new byte[3000];
        Arrays.fill(clip, (byte) 7);
        State.Track track = server.state.createTrack(annId, "clip.mp4", "video/mp4", clip, "Lost dog", "Park",
                Collections.<String>emptyList(), Collections.<String>emptyList(), "320", "240");
        logIn(annId);

        DemoActivity activity = Robolectric.buildActivity(DemoActivity.class,
                new Intent().putExtra("TrackId", track.id)).setup().get();
        PlayerView playerView = activity.findViewById(R.id.player);
        waitUntil("the player", () -> playerView.getPlayer() != null);
        Player player = playerView.getPlayer();
        assertEquals(track.file, player.getCurrentMediaItem().playbackProperties.uri.toString());

        // No extractor takes these bytes, so the player stops with an error once it has read them.
        waitUntil("the media to be read", () -> {
            // the player's thread runs on Robolectric's clock, which moves only as the main looper is idled for a time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return player.getPlayerError() != null;
        });
        // with the server's copy gone, the app's cache alone gives back the bytes the player read
        server.state.files.clear();
        DataSourceInputStream cached = new DataSourceInputStream(
                new CacheDataSourceFactory(activity, 100 * 1024 * 1024, 5 * 1024 * 1024).createDataSource(),
                new DataSpec(Uri.parse(track.file)));
        assertArrayEquals(clip, Util.toByteArray(cached));
    }
}
