package com.cyvetor.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.cyvetor.R;
import com.cyvetor.api.bean.ResultItem;
import com.cyvetor.ui.base.BaseActivity;
import com.cyvetor.ui.base.UIHelper;

/**
 * The launcher: hosts HomeFragment. HomeFragment inflates the home menu and handles the cache
 * manager item; the other items are handled here.
 */
public class HomeActivity extends BaseActivity {

    private HomeFragment fragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root);
        if (savedInstanceState == null) {
            fragment = new HomeFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
            openNextIntent(getIntent());
        } else {
            fragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openNextIntent(intent);
    }

    /**
     * A push clicked while the app was in the background starts home with the page to open next
     * ("next_intent") and its item ("to_res").
     */
    private void openNextIntent(Intent intent) {
        if ("DetailPageActivity".equals(intent.getStringExtra("next_intent"))) {
            ResultItem item = intent.getParcelableExtra("to_res");
            if (item != null) {
                UIHelper.startDetailPage(this, item);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_my_favorites:
                UIHelper.startMyFavorites(this);
                return true;
            case R.id.action_browse_history:
                UIHelper.startBrowseHistory(this);
                return true;
            case R.id.action_settings:
                UIHelper.startSettings(this);
                return true;
            case R.id.action_game_manager:
                UIHelper.startGameManager(this);
                return true;
            case R.id.action_news_list:
                UIHelper.startNewsList(this);
                return true;
            case R.id.action_game_list:
                UIHelper.startGameList(this);
                return true;
        }
        // action_cache_manager goes on to HomeFragment.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // false: the fragment consumed back (it scrolled the feed to the top).
        if (fragment == null || fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
