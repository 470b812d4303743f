package com.cyvetor.ui.detail;

import android.os.Bundle;

import com.cyvetor.R;
import com.cyvetor.ui.base.BaseActivity;

/**
 * Hosts DetailPageFragment, which reads the ResultItem from the extra "item".
 */
public class DetailPageActivity extends BaseActivity {

    private DetailPageFragment fragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root);
        if (savedInstanceState == null) {
            fragment = new DetailPageFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        } else {
            fragment = (DetailPageFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history; false means the fragment went back in it.
        if (fragment == null || fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
