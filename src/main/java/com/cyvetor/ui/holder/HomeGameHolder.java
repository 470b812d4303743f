/*
 * Shows one game entry in the home list. build inflates home_item_game. setData reads "title" and
 * "img" from a JSON object to fill the title text and load the image. A tap on the row passes the
 * stored title to the HomeCallBack observer's onSearch.
 */
package com.cyvetor.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galnoro.cache.ImageCache;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;
import com.cyvetor.R;
import com.cyvetor.logic.callback.HomeCallBack;
import com.cyvetor.logic.notification.NotificationCenter;

import org.json.JSONObject;

public class HomeGameHolder  extends PullToLoadViewHolder implements DataBinder<JSONObject> {

    @InjectView(R.id.image)
    ImageView image;
    @InjectView(R.id.title)
    TextView title;

    private String mKeyword = "";

    public HomeGameHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public static HomeGameHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.home_item_game);
        return new HomeGameHolder(view);
    }
    @Override
    public void setData(JSONObject data) {
        // optString with a fallback gives a non-null string, so mKeyword stays non-null and a tap
        // searches for the title, or for "" when the key is missing.
        mKeyword = data.optString("title", "");
        ImageCache.getInstance().displayImage(data.optString("img", ""), image);
        title.setText(mKeyword);
    }

    @OnClick(R.id.rl_row)
    public void onClickKeyword(View view){
        if(mKeyword != null){
            NotificationCenter.INSTANCE.getObserver(HomeCallBack.class).onSearch(mKeyword);
        }
    }
}
