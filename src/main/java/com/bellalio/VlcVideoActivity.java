/*
 * Full-screen landscape video player for the address passed in the "url" extra. It asks P2PManager
 * to play that address, then waits for the service broadcast what == 258, whose "play_url" becomes
 * the video URI. After the player is prepared, it seeks to the position saved in PlayHistory.
 * Vertical drags on the right or left quarter of the screen change the volume or the brightness.
 * The position is saved on pause and on back, and two back presses within 2 seconds end the
 * process. Broadcasts also update the speed labels and the isLocalFile flag.
 */
package com.bellalio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.xigua.p2p.P2PManager;
import com.xigua.p2p.TaskVideoInfo;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.Locale;

public class VlcVideoActivity extends AppCompatActivity implements MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {
    private static final String TAG = "[VlcVideoActivity]";
    /**
     * Time of the previous back press in milliseconds; it starts at 0, so the first press only
     * shows the toast.
     */
    private long mExitTime;
    private VideoView mVideoView;
    private View mLoadingView;
    private TextView mVideo_load_rate;
    private TextView mDownload_speed;
    private TextView mMessage_info;
    private TextView mLastPlayTime;
    private P2PReceiver p2pReceiver = new P2PReceiver();
    /**
     * Stays null until a what == 258 broadcast arrives; saveHistory and the position restore in
     * onPrepared both require it.
     */
    private String mPlay_url = null;
    /**
     * The address from the intent; it is the key for PlayHistory and for P2PManager pause.
     */
    private String mUrl;
    private PlayHistory playHistory = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.broadcast.message.p2p");
        // Registration comes before the library check, so the unconditional unregister in
        // onDestroy still matches even when onCreate returns early.
        registerReceiver(p2pReceiver, myIntentFilter);

        // If the Vitamio libraries are not ready, onCreate stops here, so the content view, the
        // views and the audio fields are never set.
        if (!LibsChecker.checkVitamioLibs(this)) return;
        setContentView(R.layout.activity_video_vlc);

        mVideoView = (VideoView) findViewById(R.id.videoView);
        mLoadingView = findViewById(R.id.video_loading);
        mDownload_speed = (TextView) findViewById(R.id.download_speed);
        mVideo_load_rate = (TextView) findViewById(R.id.video_load_rate);
        mMessage_info = (TextView) findViewById(R.id.message_info);
        mLastPlayTime = (TextView) findViewById(R.id.last_play_time);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        playHistory = new PlayHistory(this);
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mAudioMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mUrl = getIntent().getStringExtra("url");

        if (mUrl != null) {
            try {
                Vitamio.isInitialized(this);
                // Passes a buffer size of 2048 * 1024 = 2,097,152 to the video view.
                mVideoView.setBufferSize(2048 * 1024);
                Uri uri = Uri.parse(mUrl);
                // No URI is set on the video view here; the service answers with what == 258, and
                // the receiver sets that address on the view.
                P2PManager.getInstance().play(mUrl);
                MyMediaController mediaController = new MyMediaController(this);
                // The title is the last path segment, such as "亚人11.mp4" for ".../9117/亚人11.mp4".
                mediaController.setTitle(uri.getLastPathSegment());
                mVideoView.setMediaController(mediaController);
                mVideoView.requestFocus();
                mVideoView.setOnInfoListener(this);
                mVideoView.setOnBufferingUpdateListener(this);
                mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setPlaybackSpeed(1.0f);
                        // The restore runs only after the service has supplied a play address, and
                        // it waits 1 second after prepare.
                        if (mVideoView != null && mPlay_url != null) {
                            mVideoView.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    long pos, duration;
                                    pos = playHistory.readPlayHistory(mUrl);
                                    duration = mp.getDuration();
                                    // Resumes only for a saved position when the duration is known
                                    // and more than 5 seconds remain. For example, with a 600000
                                    // ms duration, a saved 598000 fails 598000 < 595000, so
                                    // playback starts from the beginning.
                                    if (pos != -1 && duration > 0 && pos < (duration - 5000)) {
                                        mVideoView.seekTo(pos);
                                        // The "last played" hint appears only for positions past
                                        // 10 seconds and is hidden again after 5 seconds.
                                        if (pos > 10000){
                                            String szResource = String.format(Locale.getDefault(), getString(R.string.last_play_time), StringUtils.generateTime(pos));
                                            mLastPlayTime.setVisibility(View.VISIBLE);
                                            mLastPlayTime.setText(szResource);
                                            mLastPlayTime.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mLastPlayTime.setVisibility(View.GONE);
                                                }
                                            }, 5000);
                                        }
                                    }
                                }
                            }, 1000);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private float mTouchY;
    private float mTouchX;
    private int mAudioMax;
    private AudioManager mAudioManager;
    private int mVol;
    private int mSurfaceYDisplayRange;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The screen height is taken once, on the first touch, and used as the full range for both
        // gestures.
        if (mSurfaceYDisplayRange == 0)
            mSurfaceYDisplayRange = metrics.heightPixels;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = event.getRawY();
                mTouchX = event.getRawX();
                // The volume at touch-down is the base that doVolumeTouch adds its steps to.
                mVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                break;
            case MotionEvent.ACTION_MOVE:
                float y_changed = event.getRawY() - mTouchY;
                float x_changed = event.getRawX() - mTouchX;
                float verticalCoef = 2.0f;
                // No volume/brightness action unless the move is mostly vertical
                if (!(Math.abs((y_changed / x_changed)) > verticalCoef)){
                    Log.i(TAG, "x_change:" + Float.toString(x_changed));
                    break;
                }

                // Only touches that start in the right quarter of the screen width change the
                // volume.
                if ((int)mTouchX > metrics.widthPixels * 3 / 4) {
                    // Volume (Up or Down - Right side)
                    if (doVolumeTouch(y_changed)) {
                        // The origin is reset only after a step is applied; smaller moves keep
                        // adding up from the old origin until they reach a full step.
                        mTouchY = event.getRawY();
                        mTouchX = event.getRawX();
                    }
                }
                // Only touches that start in the left quarter of the screen width change the
                // brightness.
                if ((int)mTouchX < metrics.widthPixels / 4) {
                    // Brightness (Up or Down - Left side)
                    if (doBrightnessTouch(y_changed)) {
                        mTouchY = event.getRawY();
                        mTouchX = event.getRawX();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                hideInfo();
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean doVolumeTouch(float y_changed) {
        // Dragging up makes y_changed negative, so delta is positive. For example, a 256 px upward
        // drag on a 1920 px range with a maximum of 15 gives 256 / 1920 * 15 = 2.0 steps; anything
        // under 1 step returns false.
        float delta = -((y_changed / mSurfaceYDisplayRange) * mAudioMax);
        if (Math.abs(delta) < 1.0f)
            return false;

        Log.i(TAG, Float.toString(delta) + ":" + Float.toString(y_changed) + ":" + Integer.toString(mSurfaceYDisplayRange));
        // The compound assignment truncates to int, so 5 + 1.7 gives 6.
        mVol += delta;
        int vol = Math.min(Math.max(mVol, 0), mAudioMax);
        if (delta != 0) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
            final int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // If the volume read back differs from the one requested, it is set again with
            // FLAG_SHOW_UI so the system volume panel appears.
            if (vol != current) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, AudioManager.FLAG_SHOW_UI);
            }
            // Converts to a percentage with integer division; for example, 7 of 15 gives 700 / 15
            // = 46.
            vol = 100 * vol / mAudioMax;
        }

        showInfo(getString(R.string.volume) + " " + Integer.toString(vol) + '%');
        return true;
    }

    private boolean doBrightnessTouch(float y_changed) {
        // A drag must cover at least 5% of the range, for example 96 px on a 1920 px screen.
        float delta = -y_changed / mSurfaceYDisplayRange;
        if (Math.abs(delta) < 0.05)
            return false;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // -1, the default, follows the system brightness, so the first drag starts from it.
        if (lp.screenBrightness < 0)
            lp.screenBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
        // Clamped to between 0.01 and 1.0; the lower bound keeps the window brightness above zero.
        lp.screenBrightness = Math.min(Math.max(lp.screenBrightness + delta, 0.01f), 1.0f);
        getWindow().setAttributes(lp);
        int val = Math.round(lp.screenBrightness * 100);
        showInfo(getString(R.string.brightness) + " " + (val) + '%');
        return true;
    }

    private void showInfo(String text) {
        mMessage_info.setText(text);
        mMessage_info.setVisibility(View.VISIBLE);
    }

    private void hideInfo() {
        // The volume or brightness label is hidden as soon as the finger lifts.
        mMessage_info.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The position is saved on every back press, including the first one that only shows the
        // toast.
        saveHistory();
        if ((System.currentTimeMillis() - mExitTime) < 2000) {
            super.onBackPressed();
            // Only the P2P task of a non-local file is paused before the process ends.
            if (!isLocalFile && mUrl != null) {
                Log.i(TAG, "P2PManager.getInstance().pause");
                P2PManager.getInstance().pause(mUrl);
            }
            System.exit(0);
        } else {
            mExitTime = System.currentTimeMillis();
            Toast.makeText(this, R.string.retry_press_once, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void saveHistory() {
        if (mVideoView != null && mPlay_url != null && playHistory != null) {
            long pos = mVideoView.getCurrentPosition();
            // A position of 0 is never saved, so a stored entry always points past the start.
            if (pos > 0) {
                playHistory.savePlayHistory(mUrl, pos);
            }
        }
    }

    class P2PReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int what = intent.getIntExtra("what", 0);
            if (what == 1) {
                TaskVideoInfo info = intent.getParcelableExtra("data");
                // Both labels show the service speed; when the file is local, the second one shows
                // the local-file text instead.
                mVideo_load_rate.setText(getSize(info.getSpeed()));
                if (isLocalFile) {
                    mDownload_speed.setText(R.string.local_file);
                } else {
                    mDownload_speed.setText(getSize(info.getSpeed()));
                }
            }
            if (what == 2) {
                ArrayList<TaskVideoInfo> taskVideoInfos = intent
                        .getParcelableArrayListExtra("data");
                for (TaskVideoInfo info : taskVideoInfos) {
                    // Any task whose address matches mUrl, ignoring case, and that has local data
                    // marks this playback as a local file.
                    if (info.getLocalSize() > 0
                            && info.getUrl().equalsIgnoreCase(mUrl)) {
                        isLocalFile = true;
                        mDownload_speed.setText(R.string.local_file);
                    }
                }
            }
            // Play URL switched by the P2P service
            if (what == 258) {
                // Setting this URI on the view starts a prepare, and onPrepared then restores the
                // saved position.
                mPlay_url = intent.getStringExtra("play_url");
                Log.i(TAG, "play_url = " + mPlay_url);
                int islocal = intent.getIntExtra("islocal", 0);
                if (islocal == 1) {
                    isLocalFile = true;
                    mDownload_speed.setText(R.string.local_file);
                }
                mVideoView.setVideoURI(Uri.parse(mPlay_url));
            }
        }

        /**
         * Same formatting as the getSize in MainActivity; for example, 1536 bytes gives "1.5 KB".
         */
        private String getSize(long bytes) {
            if (bytes == 0) {
                bytes = 1;
            }
            float size = bytes;
            if (size == 0)
                return "-- KB";
            if (size < 1024 * 1024) {
                return String
                        .valueOf((float) Math.round(size / 1024 * 10) / 10)
                        + " KB";
            } else if (size >= 1024 * 1024 && size < 1024 * 1024 * 1024) {
                return String
                        .valueOf((float) Math.round(size / 1024 / 1024 * 10) / 10)
                        + " MB";
            } else if (size >= 1024 * 1024 * 1024) {
                return String
                        .valueOf((float) Math.round(size / 1024 / 1024 / 1024 * 100) / 100)
                        + " GB";
            }
            return "-- KB";
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved before the view pauses, so it is the one the user last saw.
        saveHistory();
        if (mVideoView != null) mVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) mVideoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(p2pReceiver);
    }

    /**
     * Set only by broadcasts and never cleared; it decides whether a back-press exit pauses the
     * P2P task.
     */
    private boolean isLocalFile = false;
    private void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Playback pauses with the loading view shown while buffering, and it restarts once
        // buffering ends.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                showLoading();
                mVideoView.pause();
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                hideLoading();
                mVideoView.start();
                break;
            // Download rate reported in extra
            case 901:
                // This is the same label that the what == 1 broadcast writes, so whichever update
                // arrives last is the one shown.
                mVideo_load_rate.setText(extra + "kb/s" + "  ");
                break;
        }
        // Returning true reports every info event as handled, including event codes this switch
        // does not list.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

}
