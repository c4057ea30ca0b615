/*
 * Tests the track detail screen, which loads the track named by the TrackId extra and plays its
 * file. It covers playback through the app's cache and a track id the server does not know. It
 * also checks that every player built across pause, stop and restart is released, and that the old
 * comment rows go when a reload on return fails. Progress is observed by polling with waitUntil
 * and, for the player, by advancing Robolectric's clock. Live players are counted through threads
 * named ExoPlayer:Playback.
 */
package com.demo.idtrack.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import stubserver.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class DemoActivityTest extends JobTestBase {

    @Test
    public void playsTheTracksFileThroughTheCache() throws Exception {
        String annId = server.state.addUser("Ann Lee", "ann@example.com", "secret1").id;
        // A fixed 3000-byte pattern lets the cached copy be compared byte for byte at the end.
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
        // The player must be given the track's file address itself, so that its reads go through
        // the app's data source.
        assertEquals(track.file, player.getCurrentMediaItem().playbackProperties.uri.toString());

        // No extractor takes these bytes, so the player stops with an error once it has read them.
        waitUntil("the media to be read", () -> {
            // the player's thread runs on Robolectric's clock, which moves only as the main looper is idled for a time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return player.getPlayerError() != null;
        });
        // with the server's copy gone, the app's cache alone gives back the bytes the player read
        server.state.files.clear();
        // A fresh data source from the app's factory, built with sizes of 100 * 1024 * 1024 and 5
        // * 1024 * 1024 bytes, reads the same address.
        DataSourceInputStream cached = new DataSourceInputStream(
                new CacheDataSourceFactory(activity, 100 * 1024 * 1024, 5 * 1024 * 1024).createDataSource(),
                new DataSpec(Uri.parse(track.file)));
        // Equal arrays show that all 3000 bytes were kept in the cache, since the server no longer
        // has them.
        assertArrayEquals(clip, Util.toByteArray(cached));
    }

    @Test
    public void aTrackThatCannotLoadSaysWhyAndItsButtonsWait() throws Exception {
        logIn(server.state.addUser("Bo Kim", "bo@example.com", "secret2").id);
        ActivityController<DemoActivity> controller = Robolectric.buildActivity(DemoActivity.class,
                new Intent().putExtra("TrackId", "404")).setup();
        DemoActivity activity = controller.get();
        waitUntil("the server's message", () -> "Track not found".equals(ShadowToast.getTextOfLatestToast()));
        // Each action button is tapped while no track is loaded, and none of them may open another
        // screen.
        for (int button : new int[]{R.id.ImgLike, R.id.ImgBookMark, R.id.img_fullscreen, R.id.img_more, R.id.ImgComment}) {
            activity.findViewById(button).performClick();
        }
        // getNextStartedActivity gives null because none of the taps started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // away and back: there is still no file to play
        controller.pause().stop().restart().resume();
        // Coming back must not build a player, because no track file was ever loaded.
        assertNull(((PlayerView) activity.findViewById(R.id.player)).getPlayer());
    }

    @Test
    public void everyPlayerTheScreenBuildsIsReleasedWhenItStops() throws Exception {
        String annId = server.state.addUser("Ann Lee", "ann@example.com", "secret1").id;
        String trackId = server.state.addTrack(annId, "video", "Lost dog", "Park").id;
        logIn(annId);
        // Counted before the screen opens, so threads left over from other code do not fail the
        // final check.
        long before = playbackThreads();

        ActivityController<DemoActivity> controller = Robolectric.buildActivity(DemoActivity.class,
                new Intent().putExtra("TrackId", trackId)).setup();
        PlayerView playerView = controller.get().findViewById(R.id.player);
        waitUntil("the player", () -> playerView.getPlayer() != null);
        // away and back, then paused and resumed in place (as beside another app)
        controller.pause().stop().restart().resume();
        controller.pause().resume();
        controller.pause().stop();
        // The count must fall back to its starting value, which fails if any player from the
        // lifecycle steps was not released. The wait allows for each playback thread ending after
        // its release.
        waitUntil("every player released", () -> playbackThreads() <= before);
    }

    @Test
    public void theOldRowsGoWhenTheCommentsReloadOnReturnFails() throws Exception {
        String annId = server.state.addUser("Ann Lee", "ann@example.com", "secret1").id;
        String boId = server.state.addUser("Bo Kim", "bo@example.com", "secret2").id;
        String trackId = server.state.addTrack(annId, "video", "Lost dog", "Park").id;
        server.state.comment(boId, trackId, "Seen at the gate", Collections.<String>emptyList());
        logIn(boId);

        ActivityController<DemoActivity> controller = Robolectric.buildActivity(DemoActivity.class,
                new Intent().putExtra("TrackId", trackId)).setup();
        RecyclerView comments = controller.get().findViewById(R.id.RecyclerCommentsDetails);
        waitUntil("the comment", () -> comments.getChildCount() == 1);
        // Opening the comments screen and then stopping and restarting makes the detail screen
        // reload its comments on return.
        controller.get().findViewById(R.id.ImgComment).performClick();
        controller.pause().stop();
        // The server goes offline while the screen is stopped, so the reload on resume fails.
        server.offline = true;
        controller.restart().resume();
        View progress = controller.get().findViewById(R.id.ProgressTrackDetail);
        waitUntil("the failed reload", () -> progress.getVisibility() == View.GONE);
        // Passes once the laid-out rows no longer outnumber the adapter's items after the failed
        // reload.
        waitUntil("the rows of the list", () -> comments.getChildCount() == comments.getAdapter().getItemCount());
    }

    /**
     * Counts live threads named ExoPlayer:Playback, one for each player that has not yet been
     * released.
     */
    private static long playbackThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("ExoPlayer:Playback")).count();
    }
}
