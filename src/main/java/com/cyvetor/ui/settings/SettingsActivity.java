/*
 * The settings screen routes taps on four rows to debug-mode toggling, the push switch, update
 * checking and the about dialog. The push checkbox is loaded from PushUtils in onCreate. The
 * notification title text is refreshed in onStart and whenever a hidden tap sequence on that title
 * flips the application's debug flag.
 */
package com.cyvetor.ui.settings;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvetor.DGApplication;
import com.cyvetor.R;
import com.cyvetor.api.request.SettingsSetRequest;
import com.cyvetor.ui.base.BaseActivity;
import com.cyvetor.ui.home.AboutDialog;
import com.cyvetor.utils.PushUtils;
import com.cyvetor.utils.UpdateManager;

public class SettingsActivity extends BaseActivity {

    private SettingsSetRequest settingsSetRequest = new SettingsSetRequest();

    private static final long MIN_CLICK_INTERVAL = 600;
    private long mLastClickTime;
    private int mSecretNumber = 0;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The injection must follow setContentView so the bound views exist, and it must precede
        // queryPushSwitch.
        ButterKnife.inject(this);
        queryPushSwitch();
    }

    @Override
    protected void onStart() {
        super.onStart();

        ((TextView) findViewById(R.id.notify_switch_title)).setText(getDisplayText());
    }

    @Override
    public void onDestroy() {
        ButterKnife.reset(this);
        super.onDestroy();
    }

    @OnClick({R.id.rl_about, R.id.notify_switch, R.id.rl_check_update, R.id.notify_switch_title})
    public void OnClickCell(View view){
        switch (view.getId()) {
            case R.id.notify_switch_title: // *调试模式*
                toggleDebugMode();
                break;
            case R.id.notify_switch:
                switchPush();
                break;
            case R.id.rl_check_update:
                // The true flag is passed to UpdateManager as is.
                UpdateManager updateManager = new UpdateManager(this, true);
                updateManager.checkUpdate();
                break;
            case R.id.rl_about:
                new AboutDialog(this).show();
                break;
        }
    }

    private void toggleDebugMode() {
        long currentClickTime = SystemClock.uptimeMillis();
        // mLastClickTime starts at 0, so the first tap's gap is the whole uptime and resets the
        // counter. For example, taps 200 ms apart give counts 0, 1 … 9, and the flag flips on the
        // tenth tap overall.
        long elapsedTime = currentClickTime - mLastClickTime;
        mLastClickTime = currentClickTime;

        // count quick consecutive taps; the ninth one toggles debug mode
        if (elapsedTime < MIN_CLICK_INTERVAL) {
            mSecretNumber++;

            if (9 == mSecretNumber) {
                DGApplication.setIsDebugMode(!DGApplication.isDebugMode());
                ((TextView) findViewById(R.id.notify_switch_title)).setText(getDisplayText());
            }

        } else {
            // Only a slow tap resets the count. A run of fast taps past nine keeps counting and
            // does not flip the flag again.
            mSecretNumber = 0;
        }
    }

    private String getDisplayText() {
        if (DGApplication.isDebugMode()) {
            return "*调试模式*";
        } else {
            return "新消息通知";
        }
    }

    private void switchPush() {
        // One request object is reused, so every call overwrites its name and value before
        // sending.
        settingsSetRequest.setName("PUSH_SWITCH");
        CheckBox switchBox = (CheckBox) findViewById(R.id.notify_switch);
        // A CheckBox toggles itself before its click listener runs, so isChecked already holds the
        // new state.
        PushUtils.setPushSwitch(this, switchBox.isChecked());
        settingsSetRequest.setVal((switchBox.isChecked() ? "on" : "off"));
        settingsSetRequest.execute();
    }

    private void queryPushSwitch() {
        boolean isSwitchOn = PushUtils.isPushSwitchOn(this);
        ((CheckBox) findViewById(R.id.notify_switch)).setChecked(isSwitchOn);
    }
}
