/*
 * Same link grid as XunleiPage, retitled from a string resource; this setTitle runs after super,
 * so its title wins.
 */
package com.cyvetor.ui.detial;

import android.content.Context;

import com.cyvetor.R;

public class YunpanPage extends XunleiPage {
    public YunpanPage(Context context) {
        super(context);
        setTitle(context.getResources().getString(R.string.baidu_yun));
    }
}
