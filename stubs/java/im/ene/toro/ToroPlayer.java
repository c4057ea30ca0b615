/*
 * Stand-in for Toro 3's im.ene.toro.ToroPlayer, written for this project (the library is not served
 * by any registry). A list row that plays media implements it; the Container initializes, plays,
 * pauses and releases it, and picks among the rows by wantsToPlay() and getPlayerOrder().
 */
package im.ene.toro;

import android.view.View;

import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

public interface ToroPlayer {

    View getPlayerView();

    PlaybackInfo getCurrentPlaybackInfo();

    void initialize(Container container, PlaybackInfo playbackInfo);

    void play();

    void pause();

    boolean isPlaying();

    void release();

    boolean wantsToPlay();

    int getPlayerOrder();

    /**
     * Playback events a player helper reports to the row.
     */
    interface EventListener {

        void onBuffering();

        void onPlaying();

        void onPaused();

        void onCompleted(Container container, ToroPlayer player);
    }
}
