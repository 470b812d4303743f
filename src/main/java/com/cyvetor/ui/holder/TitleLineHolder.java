/*
 * Row that shows a section heading: build inflates the title line layout, the constructor binds
 * the title view, and setData expects a TitleHeader and copies its title into that view. Any other
 * data type makes the cast throw.
 */
package com.cyvetor.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;
import com.cyvetor.R;
import com.cyvetor.api.bean.TitleHeader;

/**
 * 标题
 */
public class TitleLineHolder extends PullToLoadViewHolder implements DataBinder {

    @InjectView(R.id.title)
    TextView title;

    public TitleLineHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public static TitleLineHolder build(ViewGroup parent) {
        View itemView = inflate(parent, R.layout.home_title_line_row);
        return new TitleLineHolder(itemView);
    }

    @Override
    public void setData(Object obj) {
        TitleHeader data = (TitleHeader) obj;
        title.setText(data.getTitle());
    }
}
