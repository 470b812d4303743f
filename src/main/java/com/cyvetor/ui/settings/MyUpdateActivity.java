/*
 * Hosts one MyUpdateFragment in its own layout's container while reusing the favorites menu, whose
 * close item leaves the screen the way the back key does.
 */
package com.cyvetor.ui.settings;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.cyvetor.R;
import com.cyvetor.ui.base.BaseActivity;

public class MyUpdateActivity extends BaseActivity {

    /**
     * Only assigned on a fresh start; after recreation it remains null while the framework
     * restores the fragment.
     */
    private MyUpdateFragment fragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_update);
        if (savedInstanceState == null) {
            fragment = new MyUpdateFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my_favorites, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        int id = item.getItemId();
        // Close uses onBackPressed, so normal back handling applies.
        if (id == R.id.action_close) {
            onBackPressed();
            ret = true;
        } else {
            // 未命中则由系统分配
            ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }
}
