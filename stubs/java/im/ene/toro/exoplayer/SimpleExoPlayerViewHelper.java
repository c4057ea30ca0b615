/*
 * Stand-in for Toro 3's im.ene.toro.exoplayer.SimpleExoPlayerViewHelper, written for this project
 * (the library is not served by any registry). Plays one Uri on the row's PlayerView
 * (player.getPlayerView()) with an ExoPlayer 2.14 SimpleExoPlayer fed by a ProgressiveMediaSource,
 * and reports buffering, playing, paused and completed to the listeners added to it.
 */
package im.ene.toro.exoplayer;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.ArrayList;
import java.util.List;

import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

public class SimpleExoPlayerViewHelper {

    private final Container container;
    private final ToroPlayer player;
    private final PlayerView playerView;
    private final Uri mediaUri;
    private final List<ToroPlayer.EventListener> eventListeners = new ArrayList<>();
    private SimpleExoPlayer exoPlayer;
    private PlaybackInfo playbackInfo = new PlaybackInfo();

    public SimpleExoPlayerViewHelper(Container container, ToroPlayer player, Uri mediaUri) {
        this.container = container;
        this.player = player;
        this.playerView = (PlayerView) player.getPlayerView();
        this.mediaUri = mediaUri;
    }

    public void addPlayerEventListener(ToroPlayer.EventListener eventListener) {
        eventListeners.add(eventListener);
    }

    /**
     * Builds and prepares the player on the first call, without starting it, and moves it to the
     * position in playbackInfo if that has one.
     */
    public void initialize(PlaybackInfo playbackInfo) {
        this.playbackInfo = playbackInfo;
        if (exoPlayer == null) {
            Context context = container.getContext();
            exoPlayer = new SimpleExoPlayer.Builder(context).build();
            exoPlayer.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    for (ToroPlayer.EventListener eventListener : new ArrayList<>(eventListeners)) {
                        if (state == Player.STATE_BUFFERING) {
                            eventListener.onBuffering();
                        } else if (state == Player.STATE_ENDED) {
                            eventListener.onCompleted(container, player);
                        }
                    }
                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    for (ToroPlayer.EventListener eventListener : new ArrayList<>(eventListeners)) {
                        if (isPlaying) {
                            eventListener.onPlaying();
                        } else if (exoPlayer != null && !exoPlayer.getPlayWhenReady()) {
                            eventListener.onPaused();
                        }
                    }
                }
            });
            playerView.setPlayer(exoPlayer);
            exoPlayer.setMediaSource(new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(context))
                    .createMediaSource(MediaItem.fromUri(mediaUri)));
            exoPlayer.prepare();
        }
        if (playbackInfo.getResumeWindow() >= 0) {
            exoPlayer.seekTo(playbackInfo.getResumeWindow(), playbackInfo.getResumePosition());
        }
    }

    /**
     * Starts or resumes; a player that has played to the end starts again from the beginning.
     */
    public void play() {
        if (exoPlayer != null) {
            if (exoPlayer.getPlaybackState() == Player.STATE_ENDED) {
                exoPlayer.seekToDefaultPosition();
            }
            exoPlayer.setPlayWhenReady(true);
        }
    }

    public void pause() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * True only while frames are actually advancing: false while buffering, paused or ended.
     */
    public boolean isPlaying() {
        return exoPlayer != null && exoPlayer.isPlaying();
    }

    public PlaybackInfo getLatestPlaybackInfo() {
        if (exoPlayer != null) {
            playbackInfo = new PlaybackInfo(exoPlayer.getCurrentWindowIndex(), exoPlayer.getCurrentPosition());
        }
        return playbackInfo;
    }

    public void release() {
        if (exoPlayer != null) {
            getLatestPlaybackInfo();
            playerView.setPlayer(null);
            exoPlayer.release();
            exoPlayer = null;
        }
    }
}
