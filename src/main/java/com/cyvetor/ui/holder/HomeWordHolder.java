/*
 * Feeds a HotWordItemHolder from JSON: setData sets the keyword from "title" and the rank from
 * "index", so an index of 0 shows "1" on the first badge colour.
 */
package com.cyvetor.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import com.cyvetor.R;

import org.json.JSONObject;

public class HomeWordHolder extends HotWordItemHolder implements DataBinder<JSONObject>{

    public HomeWordHolder(View itemView) {
        super(itemView);
    }

    public static HomeWordHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.hot_word_item_unit);
        return new HomeWordHolder(view);
    }

    @Override
    public void setData(JSONObject data) {
        setKeyword(data.optString("title", ""));
        setNum(data.optInt("index", 0));
    }
}
