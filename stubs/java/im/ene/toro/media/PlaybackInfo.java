/*
 * Stand-in for Toro 3's im.ene.toro.media.PlaybackInfo, written for this project: where a player
 * stopped (window index and position in ms), so it can resume there. A new PlaybackInfo() means
 * "from the start" (resume window -1).
 */
package im.ene.toro.media;

public class PlaybackInfo {

    private final int resumeWindow;
    private final long resumePosition;

    public PlaybackInfo() {
        this(-1, 0);
    }

    public PlaybackInfo(int resumeWindow, long resumePosition) {
        this.resumeWindow = resumeWindow;
        this.resumePosition = resumePosition;
    }

    public int getResumeWindow() {
        return resumeWindow;
    }

    public long getResumePosition() {
        return resumePosition;
    }
}
