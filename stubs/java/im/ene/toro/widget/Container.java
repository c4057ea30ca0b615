/*
 * Stand-in for Toro 3's im.ene.toro.widget.Container, written for this project (the library is not
 * served by any registry). A RecyclerView that, after each layout and whenever scrolling comes to
 * rest, looks at its attached rows that are ToroPlayers in adapter-position order (getPlayerOrder),
 * plays the first one that wants to play and pauses the one it played before. A player is
 * initialized when it is first chosen, with the playback position saved for its order, and is paused
 * and released, saving its position, when its row leaves the window or the Container does.
 */
package im.ene.toro.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;

public class Container extends RecyclerView {

    private final List<ToroPlayer> attachedPlayers = new ArrayList<>();
    // initialized players, each with the order its playback position is saved under
    private final Map<ToroPlayer, Object> initializedPlayers = new HashMap<>();
    private final Map<Object, PlaybackInfo> playbackInfos = new HashMap<>();
    private ToroPlayer playingPlayer;

    private final Runnable dispatchPlayersRunnable = new Runnable() {
        @Override
        public void run() {
            dispatchPlayers();
        }
    };

    public Container(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // after the layout pass, so players may change their views' visibility
        removeCallbacks(dispatchPlayersRunnable);
        post(dispatchPlayersRunnable);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            dispatchPlayers();
        }
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof ToroPlayer) {
            attachedPlayers.add((ToroPlayer) holder);
        }
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof ToroPlayer) {
            attachedPlayers.remove(holder);
            releasePlayer((ToroPlayer) holder);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(dispatchPlayersRunnable);
        for (ToroPlayer player : new ArrayList<>(initializedPlayers.keySet())) {
            releasePlayer(player);
        }
        super.onDetachedFromWindow();
    }

    private void dispatchPlayers() {
        List<ToroPlayer> players = new ArrayList<>(attachedPlayers);
        Collections.sort(players, new Comparator<ToroPlayer>() {
            @Override
            public int compare(ToroPlayer a, ToroPlayer b) {
                return Integer.compare(a.getPlayerOrder(), b.getPlayerOrder());
            }
        });
        ToroPlayer chosen = null;
        for (ToroPlayer player : players) {
            if (player.getPlayerOrder() >= 0 && player.wantsToPlay()) {
                chosen = player;
                break;
            }
        }
        if (chosen == playingPlayer) {
            return;
        }
        if (playingPlayer != null) {
            playingPlayer.pause();
        }
        playingPlayer = chosen;
        if (chosen != null) {
            if (!initializedPlayers.containsKey(chosen)) {
                Object key = chosen.getPlayerOrder();
                PlaybackInfo playbackInfo = playbackInfos.get(key);
                initializedPlayers.put(chosen, key);
                chosen.initialize(this, playbackInfo != null ? playbackInfo : new PlaybackInfo());
            }
            chosen.play();
        }
    }

    private void releasePlayer(ToroPlayer player) {
        if (player == playingPlayer) {
            playingPlayer = null;
        }
        if (initializedPlayers.containsKey(player)) {
            Object key = initializedPlayers.remove(player);
            if (key != null) {
                playbackInfos.put(key, player.getCurrentPlaybackInfo());
            }
            player.pause();
            player.release();
        }
    }
}
