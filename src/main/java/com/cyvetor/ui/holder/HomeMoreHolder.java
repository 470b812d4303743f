/*
 * Shows a "more" link row. setData puts the JSON "title" into the text and remembers "moreType". A
 * tap anywhere on the item view sends that type to the HomeCallBack observer's onMoreView.
 */
package com.cyvetor.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;
import com.cyvetor.R;
import com.cyvetor.logic.callback.HomeCallBack;
import com.cyvetor.logic.notification.NotificationCenter;

import org.json.JSONObject;

public class HomeMoreHolder extends PullToLoadViewHolder implements DataBinder<JSONObject>{

    @InjectView(R.id.title)
    TextView title;

    /**
     * Read only when a tap happens, so the click reports the type from the latest setData; it is 0
     * before any bind or when the key is missing.
     */
    private int moreType = 0;

    public HomeMoreHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);

        // The listener is set once on the whole item view, not on each bind, and it reads moreType
        // at the moment of the tap.
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NotificationCenter.INSTANCE.getObserver(HomeCallBack.class).onMoreView(moreType);

            }
        });
    }

    public static HomeMoreHolder  build(ViewGroup parent) {
        View view = inflate(parent, R.layout.home_item_more);
        return new HomeMoreHolder(view);
    }
    @Override
    public void setData(JSONObject data) {
        title.setText(data.optString("title", ""));
        moreType = data.optInt("moreType", 0);
    }
}
