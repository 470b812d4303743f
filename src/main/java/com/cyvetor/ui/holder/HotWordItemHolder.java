/*
 * A BaseWordHolder on the hot_word_item_unit layout; build inflates it under the parent and
 * returns the holder typed as PullToLoadViewHolder.
 */
package com.cyvetor.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;
import com.cyvetor.R;

public class HotWordItemHolder extends BaseWordHolder{

    public HotWordItemHolder(View itemView) {
        super(itemView);
    }

    public static PullToLoadViewHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.hot_word_item_unit);
        return new HotWordItemHolder(view);
    }

}
