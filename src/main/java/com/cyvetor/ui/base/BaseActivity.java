package com.cyvetor.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cyvetor.logic.notification.NotificationCenter;

/**
 * Base of the app's activities. An activity that implements a logic callback gets it through
 * NotificationCenter for as long as it exists (onCreate to onDestroy).
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    protected void onDestroy() {
        NotificationCenter.INSTANCE.removeObserver(this);
        super.onDestroy();
    }
}
