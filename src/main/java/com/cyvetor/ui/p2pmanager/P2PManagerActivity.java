/*
 * Hosts one P2PManagerFragment in the layout's container, adding it only on a fresh start so that
 * a recreated activity keeps the fragment the framework restores.
 */
package com.cyvetor.ui.p2pmanager;

import android.os.Bundle;

import com.cyvetor.R;
import com.cyvetor.ui.base.BaseActivity;

public class P2PManagerActivity extends BaseActivity {

    private P2PManagerFragment fragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p2p_pmanager);
        if (savedInstanceState == null) {
            fragment = new P2PManagerFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();

        }
    }

}
