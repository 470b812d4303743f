package com.cyvetor.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.cyvetor.R;

/**
 * Hosts one fragment, named by the extra "fragment" (class name), with the title from the string
 * id in the extra "title". The fragment reads its other extras from this activity's intent.
 */
public class RootActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root);

        int title = getIntent().getIntExtra(UIHelper.FRAGMENT_TITLE, 0);
        if (title != 0) {
            setTitle(title);
        }
        // A recreated activity gets its fragment back from the manager.
        if (savedInstanceState == null) {
            String fragmentClass = getIntent().getStringExtra(UIHelper.FRAGMENT_CLASS);
            Fragment fragment = Fragment.instantiate(this, fragmentClass);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The favourites menu carries a close item; here it acts as back.
        if (item.getItemId() == R.id.action_close) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (!(fragment instanceof BaseFragment) || ((BaseFragment) fragment).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
