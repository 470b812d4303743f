/*
 * Shows one stored search-history entry in the hot_word_item_unit row. A tap hands that entry's
 * keyword to the SearchListCallBack observer from NotificationCenter, so the search runs again.
 */
package com.cyvetor.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.cyvetor.R;
import com.cyvetor.api.sqlite.MySearchHistory;
import com.cyvetor.logic.callback.SearchListCallBack;
import com.cyvetor.logic.notification.NotificationCenter;

public class SearchHistoryItemHolder extends BaseWordHolder {

    private MySearchHistory mData = null;

    public SearchHistoryItemHolder(View view) {
        super(view);
    }

    public static SearchHistoryItemHolder build(ViewGroup parent) {
        View v = inflate(parent, R.layout.hot_word_item_unit);
        return new SearchHistoryItemHolder(v);
    }

    public void setData(MySearchHistory data, int position) {
        mData = data;

        setKeyword(mData.getKeyword());
        setNum(position);
        // Every bind sets the number badge to white text on a grey background.
        tvNum.setTextColor(tvNum.getResources().getColor(R.color.white));
        tvNum.setBackgroundResource(R.color.grey);
    }

    @OnClick(R.id.rl_row)
    public void onEnterDetailPage(View view) {
        // Before the first setData, mData is null and the tap is ignored.
        if (mData != null) {
            NotificationCenter.INSTANCE.getObserver(SearchListCallBack.class).onSearch(mData.getKeyword());
        }
    }
}
