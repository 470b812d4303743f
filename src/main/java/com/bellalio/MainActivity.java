/*
 * Listens for broadcasts from the P2P service while the activity exists and writes them to the
 * log. The receiver is registered in onCreate and unregistered in onDestroy. For what == 1 it logs
 * one task's speed (through getSize) and its percent. For what == 2 it logs every task's address,
 * its state, and its downloaded and total sizes. playListener warns the user with a toast when
 * P2PManager reports no connection.
 */
package com.bellalio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.xigua.p2p.P2PManager;
import com.xigua.p2p.TaskVideoInfo;

import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MyBroadCaseReceiver";
    /**
     * One receiver instance is kept so that the same object is passed to registerReceiver and to
     * unregisterReceiver.
     */
    private P2PReceiver p2pReceiver = new P2PReceiver();

    String[] play_url = {
            "ftp://i:i@ftp1.example:87/1792/童梦奇缘dvd国语中字.rmvb",
            "ftp://ftp2.example:20320/9117/亚人11.mp4",
            "ftp://ftp2.example:20320/2325/亚人12.mkv",
            "ftp://ftp2.example:20320/1074/星球大战7.原力觉醒BD.720P.mp4",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only intents whose action is exactly "com.broadcast.message.p2p" reach the receiver.
        registerReceiver(p2pReceiver, new IntentFilter("com.broadcast.message.p2p"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(p2pReceiver);
        super.onDestroy();
    }

    class P2PReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "what" extra reads as 0, which matches neither branch, so such an intent
            // is ignored.
            int what = intent.getIntExtra("what", 0);
            if (what == 1) {
                TaskVideoInfo data = intent.getParcelableExtra("data");
                Log.i(TAG, String.format(Locale.getDefault(), "%s - %d", getSize(data.getSpeed()), data.getPercent()));
            }
            if (what == 2) {
                ArrayList<TaskVideoInfo> infos = intent.getParcelableArrayListExtra("data");
                Log.i(TAG, "-------------TaskVideoList begin---------");
                for (TaskVideoInfo info : infos) {
                    String state = "pause";
                    // Only state 2 is printed as "download"; every other state value is printed as
                    // "pause".
                    if (info.getState() == 2) {
                        state = "download";
                    }
                    Log.i(TAG, String.format(Locale.getDefault(), "%s - %s %d/%d", info.getUrl(), state, info.getDownSize(), info.getTotalSize()));
                }
                Log.i(TAG, "-------------TaskVideoList end---------");
            }
        }

        /**
         * Formats a byte count with one decimal for KB and MB and two for GB; a count of 0 is
         * treated as 1 byte and gives "0.0 KB". For example, 1536 becomes 1536 / 1024 * 10 = 15,
         * and 15 / 10 gives "1.5 KB"; 3,000,000 becomes 2.861 * 10 ≈ 28.6, which rounds to 29 and
         * gives "2.9 MB".
         */
        private String getSize(long bytes) {
            if (bytes == 0) {
                bytes = 1;
            }
            float size = bytes;
            if (size == 0) return "-- KB";
            if (size < 1024 * 1024) {
                return String.valueOf((float) Math.round(size / 1024 * 10) / 10) + " KB";
            } else if (size >= 1024 * 1024 && size < 1024 * 1024 * 1024) {
                return String.valueOf((float) Math.round(size / 1024 / 1024 * 10) / 10) + " MB";
            } else if (size >= 1024 * 1024 * 1024) {
                return String.valueOf((float) Math.round(size / 1024 / 1024 / 1024 * 100) / 100) + " GB";
            }
            return "-- KB";
        }
    }

    private View.OnClickListener playListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The toast appears only while the manager is not connected; when it is connected,
            // this listener does nothing.
            if (!P2PManager.getInstance().isConnect()) {
                Toast.makeText(MainActivity.this, "服务还没有准备好，再等一会儿", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
