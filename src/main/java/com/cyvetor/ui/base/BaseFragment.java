package com.cyvetor.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cyvetor.logic.notification.NotificationCenter;

/**
 * Base of the app's fragments. A fragment that implements a logic callback gets it through
 * NotificationCenter for as long as it exists (onCreate to onDestroy), also while it is stopped.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public void onDestroy() {
        NotificationCenter.INSTANCE.removeObserver(this);
        super.onDestroy();
    }

    /**
     * Called by the host activity when back is pressed. Returns true when the fragment did not
     * consume it, so the activity goes back; false when the fragment handled it itself.
     */
    public boolean onBackPressed() {
        return true;
    }
}
