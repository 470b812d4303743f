/*
 * Stand-in for io.vov.vitamio.widget.VideoView of the Vitamio player (a native decoder, not rebuilt
 * here). This is a stand-in: a plain View that decodes nothing. It keeps the URI it is given, then
 * reports prepared, buffering start, 100% buffered and buffering end to its listeners on the main
 * thread, and gives the play position from a clock that runs while it is started.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends View {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Uri mUri;
    private MediaPlayer mMediaPlayer;
    private MediaController mMediaController;
    private int mBufferSize;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnInfoListener mOnInfoListener;
    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;

    private boolean mStarted = false;
    /** The position at mStartTime (or the position itself while not started), in ms. */
    private long mPosition = 0;
    private long mStartTime = 0;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        mStarted = false;
        mPosition = 0;
        final MediaPlayer player = new MediaPlayer(getContext());
        mMediaPlayer = player;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (player != mMediaPlayer) {
                    return;
                }
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(player);
                }
                start();
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(player, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
                }
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(player, 100);
                }
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(player, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
                }
            }
        });
    }

    public void setBufferSize(int bufSize) {
        mBufferSize = bufSize;
    }

    public void setMediaController(MediaController controller) {
        mMediaController = controller;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    /** Starts (or goes on with) playing once a URI is set. */
    public void start() {
        if (mMediaPlayer != null && !mStarted) {
            mStartTime = SystemClock.uptimeMillis();
            mStarted = true;
        }
    }

    public void pause() {
        if (mStarted) {
            mPosition = getCurrentPosition();
            mStarted = false;
        }
    }

    /** Goes on playing after a pause, as when the activity comes back. */
    public void resume() {
        start();
    }

    public void seekTo(long msec) {
        mPosition = Math.max(0, msec);
        mStartTime = SystemClock.uptimeMillis();
    }

    public long getCurrentPosition() {
        if (!mStarted) {
            return mPosition;
        }
        return mPosition + SystemClock.uptimeMillis() - mStartTime;
    }
}
