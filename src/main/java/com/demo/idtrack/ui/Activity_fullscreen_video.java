/*
 * The screen keeps the URL and the player view from onCreate, then each onStart builds a fresh
 * player around them and each onStop drops it. No position is saved, so returning to the screen
 * starts the video again from its beginning. The loop is done by a listener that seeks back to
 * zero whenever playback ends.
 */
package com.demo.idtrack.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.demo.idtrack.R;
import com.demo.idtrack.utils.CacheDataSourceFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Plays the video at the "videoPath" extra (a URL) full screen, looping, through the same disk
 * cache as DemoActivity. The player is built in onStart and released in onStop.
 */
public class Activity_fullscreen_video extends AppCompatActivity {

    private PlayerView playerView;
    private SimpleExoPlayer player;
    String videoPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fullscreen_video);
        playerView = (PlayerView) findViewById(R.id.player);
        videoPath = getIntent().getStringExtra("videoPath");
    }

    private void initializePlayer() {
        // The cache cap is 100 * 1024 * 1024 = 104,857,600 bytes, and files are cached in 5 * 1024
        // * 1024 = 5,242,880-byte pieces. Only the first factory in the process sets the cap,
        // because the cache instance is shared.
        MediaSource videoSource = new ProgressiveMediaSource.Factory(
                new CacheDataSourceFactory(this, 100 * 1024 * 1024, 5 * 1024 * 1024))
                .createMediaSource(MediaItem.fromUri(Uri.parse(videoPath)));

        player = new SimpleExoPlayer.Builder(this).build();
        // Play-when-ready is set before prepare, so playback begins on its own once enough is
        // buffered.
        player.setPlayWhenReady(true);
        player.setMediaSource(videoSource);
        player.prepare();
        playerView.setPlayer(player);

        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Log.e("state changed : ", "" + playbackState);
                // With play-when-ready still set, seeking back from the ended state starts
                // playback again, so the video loops.
                if (playbackState == Player.STATE_ENDED) {
                    // player is the field, which releasePlayer sets to null.
                    if (player != null) {
                        player.seekTo(0);
                    }
                }
            }
        });
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            // Clearing the field lets the next onStart build a new player.
            player = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        initializePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();
    }
}
