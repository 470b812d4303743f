package com.cyvetor.ui.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.cyvetor.api.AppConfig;

/**
 * A grid whose column count follows the screen orientation (AppConfig.getGridSpanCount).
 */
public class AutoGridLayoutManager extends GridLayoutManager {

    public AutoGridLayoutManager(Context context) {
        super(context, AppConfig.getGridSpanCount(context));
    }
}
