/*
 * Hosts one MyFavoritesFragment in the layout's container, added only without saved state, and
 * offers a menu whose close item behaves like the back key.
 */
package com.cyvetor.ui.settings;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.cyvetor.R;
import com.cyvetor.ui.base.BaseActivity;

public class MyFavoritesActivity extends BaseActivity {

    /**
     * Assigned only on a fresh start; when the activity is recreated the framework restores the
     * fragment and this field remains null.
     */
    private MyFavoritesFragment fragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorites);
        if (savedInstanceState == null) {
            fragment = new MyFavoritesFragment();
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
        // Close goes through onBackPressed, so the usual back handling applies.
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
