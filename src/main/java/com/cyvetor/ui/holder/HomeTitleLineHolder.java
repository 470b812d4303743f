/*
 * Shows a section heading in the home list: build inflates home_item_title, and setData puts the
 * JSON "title" value, or "" if the key is missing, into the title text. The row has no click
 * handling.
 */
package com.cyvetor.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;
import com.cyvetor.R;

import org.json.JSONObject;

public class HomeTitleLineHolder extends PullToLoadViewHolder implements DataBinder<JSONObject>{

    @InjectView(R.id.title)
    TextView title;

    public HomeTitleLineHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public static HomeTitleLineHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.home_item_title);
        return new HomeTitleLineHolder(view);
    }
    @Override
    public void setData(JSONObject data) {
        title.setText(data.optString("title", ""));

    }
}
