/*
 * Drives the home screen's top bar. The four category tiles open the movie filter screen with
 * their category name, and the search box opens movie search prefilled with the current hint.
 * setData picks one hot keyword to show as that hint. The constructor binds the views, and build
 * calls it after inflating home_top_bar.
 */
package com.cyvetor.ui.holder;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;
import com.cyvetor.R;
import com.cyvetor.api.bean.HotKeyword;
import com.cyvetor.ui.base.UIHelper;

public class HomeTopBarHolder extends PullToLoadViewHolder implements DataBinder {
    /**
     * Maps each tile id to the string resource used as its group name; ll_search has no entry
     * because its own case handles it.
     */
    private SparseIntArray groupNameIds = new SparseIntArray() {
        {
            put(R.id.rl_film, R.string.film);
            put(R.id.rl_tv_series, R.string.tv_series);
            put(R.id.rl_variety, R.string.variety);
            put(R.id.rl_anime, R.string.anime);
        }
    };
    @InjectView(R.id.search_hint_text)
    TextView search_hint_text;

    public HomeTopBarHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public static HomeTopBarHolder build(ViewGroup parent) {
        View itemView = inflate(parent, R.layout.home_top_bar);
        return new HomeTopBarHolder(itemView);
    }

    @OnClick({R.id.rl_film, R.id.rl_tv_series, R.id.rl_variety, R.id.rl_anime, R.id.ll_search})
    public void doQuickEnter(View view) {
        switch (view.getId()) {
            case R.id.ll_search:
                UIHelper.startMovieSearch(view.getContext(), search_hint_text.getText().toString());
                break;
            default:
                // The group name is read from resources, so it is the string for the device's
                // current language.
                String group = view.getResources().getString(groupNameIds.get(view.getId()));
                UIHelper.startMovieFilter(view.getContext(), group);
                break;
        }
    }

    @Override
    public void setData(Object obj) {
        HotKeyword data = (HotKeyword) obj;

        if (data.getHotKeywords() != null && data.getHotKeywords().size() > 0) {
            // The current time modulo the list size picks a keyword, so the hint varies between
            // binds: with 4 keywords, a time of 1000003 ms gives index 3. The size check above
            // keeps the divisor above zero.
            long pos = System.currentTimeMillis() % data.getHotKeywords().size();
            search_hint_text.setText(data.getHotKeywords().get((int) pos));
        }
    }

}
