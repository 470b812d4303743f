/*
 * Shows the movie search screen by placing one MovieSearchFragment in the layout's container when
 * there is no saved state.
 */
package com.cyvetor.ui.search;

import android.os.Bundle;

import com.cyvetor.R;
import com.cyvetor.ui.base.BaseActivity;

public class MovieSearchActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_search);
        if (savedInstanceState == null) {
            // Activity 同时由于回收多次创建 Fragment
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new MovieSearchFragment())
                    .commit();
        }
    }

    /**
     * Only delegates to the superclass, so restoring keeps the default behaviour.
     */
    @Override
    public void onRestoreInstanceState(Bundle saveInsanceState){
        super.onRestoreInstanceState(saveInsanceState);
    }

}
