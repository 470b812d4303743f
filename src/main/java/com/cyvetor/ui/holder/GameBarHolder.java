/*
 * Shows one game bar row. setData copies a GameBar's title and subtitle into the views and keeps
 * its URL, and a tap on the bar passes that URL to UIHelper.startWebBrowser with the crack_game
 * string as title. build inflates home_game_bar, and the constructor binds the views through
 * ButterKnife before any data is set.
 */
package com.cyvetor.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;
import com.cyvetor.R;
import com.cyvetor.api.bean.GameBar;
import com.cyvetor.api.stat.FlurryWrapper;
import com.cyvetor.ui.base.UIHelper;

public class GameBarHolder extends PullToLoadViewHolder implements DataBinder {
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.sub_title)
    TextView subTitle;
    @InjectView(R.id.ic_game)
    ImageView image;
    private String url;

    public GameBarHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public static GameBarHolder build(ViewGroup parent) {
        View itemView = inflate(parent, R.layout.home_game_bar);
        return new GameBarHolder(itemView);
    }

    @OnClick(R.id.rl_game_bar)
    public void doGameEnter(View view) {
        // An empty URL makes the tap do nothing: no browser is started and no click event is
        // logged.
        if (url.length() > 0) {
            UIHelper.startWebBrowser(view.getContext(), url, view.getContext().getResources().getString(R.string.crack_game));
            FlurryWrapper.logEvent("CLICK_GAME_BAR");
        }
    }

    @Override
    public void setData(Object obj) {
        // The object must be a GameBar; ItemHolderFactory maps GameBar beans to this holder.
        GameBar bar = (GameBar) obj;
        title.setText(bar.getTitle());
        subTitle.setText(bar.getSubTitle());
        url = bar.getUrl();
    }
}
