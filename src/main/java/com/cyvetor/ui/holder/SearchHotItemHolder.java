/*
 * Shows one hot search word in the hot_word_item_unit row. A tap sends the keyword held in
 * BaseWordHolder's mKeyword to the SearchListCallBack observer taken from NotificationCenter.
 */
package com.cyvetor.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;
import com.cyvetor.R;
import com.cyvetor.logic.callback.SearchListCallBack;
import com.cyvetor.logic.notification.NotificationCenter;

public class SearchHotItemHolder extends BaseWordHolder {

    public SearchHotItemHolder(View view) {
        super(view);
    }

    public static PullToLoadViewHolder build(ViewGroup parent) {
        View v = inflate(parent, R.layout.hot_word_item_unit);
        return new SearchHotItemHolder(v);
    }

    @OnClick(R.id.rl_row)
    public void onEnterDetailPage(View view) {
        // While mKeyword is null the tap does nothing.
        if (mKeyword != null) {
            NotificationCenter.INSTANCE.getObserver(SearchListCallBack.class).onSearch(mKeyword);
        }
    }
}
