/*
 * Builds a detail tab that inflates a description layout, titles itself from a string resource,
 * and shows the text passed to setDesc in its one TextView.
 */
package com.cyvetor.ui.detial;

import android.content.Context;
import android.widget.TextView;

import com.cyvetor.R;

public class DescPage extends BasePage {
    private TextView tv_desc;

    public DescPage(Context context) {
        super(context);
        mView = mInflater.inflate(R.layout.movie_explain_pager, null);
        tv_desc = (TextView) mView.findViewById(R.id.desc);
        setTitle(context.getResources().getString(R.string.movie_explain));
    }

    public void setDesc(String desc) {
        tv_desc.setText(desc);
    }
}
