/*
 * Stand-in for io.vov.vitamio.MediaPlayer of the Vitamio player (a native decoder, not rebuilt
 * here). This is a stand-in: it decodes nothing; it keeps the playback speed it is given, and has
 * the listener interfaces and info codes the app uses.
 */
package io.vov.vitamio;

import android.content.Context;

public class MediaPlayer {

    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    private float playbackSpeed = 1.0f;

    public MediaPlayer(Context context) {
    }

    public void setPlaybackSpeed(float speed) {
        playbackSpeed = speed;
    }

    /** The length in ms: nothing is decoded, so every video is taken to last one hour; the player
     *  resumes from a saved position only when it knows the length. */
    public long getDuration() {
        return 3600000;
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }
}
