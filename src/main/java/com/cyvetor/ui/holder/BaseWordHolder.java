/*
 * Shows one ranked keyword row. setKeyword stores the text and shows it, and setNum shows a
 * one-based rank on a coloured badge. A tap on the row sends the stored keyword to the
 * HomeCallBack observer's onSearch. The views are bound in the constructor, so they are in place
 * before either setter runs.
 */
package com.cyvetor.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;
import com.cyvetor.R;
import com.cyvetor.logic.callback.HomeCallBack;
import com.cyvetor.logic.notification.NotificationCenter;

import java.util.Locale;

public class BaseWordHolder extends PullToLoadViewHolder {

    protected String mKeyword = "";
    protected int mPosition = 0;

    /**
     * Badge backgrounds indexed by zero-based position: positions 0 to 4 take these colours, and
     * every later position uses grey.
     */
    static int[] bgColors = new int[]{
            R.color.Red,
            R.color.holo_yellow_dark,
            R.color.orange500transparent,
            R.color.skyBlueColor,
            R.color.waveColor
    };

    @InjectView(R.id.keyword)
    TextView keyword;
    @InjectView(R.id.tv_num)
    TextView tvNum;

    public BaseWordHolder(View view) {
        super(view);
        ButterKnife.inject(this, view);
    }

    public void setNum(int position){
        mPosition = position;
        // The rank shown is position plus one, so position 0 displays "1" on the Red badge.
        tvNum.setText(String.format(Locale.getDefault(), "%d", mPosition + 1));
        if (mPosition < bgColors.length) {
            tvNum.setTextColor(tvNum.getResources().getColor(R.color.white));
            tvNum.setBackgroundResource(bgColors[position]);
        } else {
            tvNum.setTextColor(tvNum.getResources().getColor(R.color.white));
            tvNum.setBackgroundResource(R.color.grey);
        }
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
        this.keyword.setText(mKeyword);
    }

    @OnClick(R.id.rl_row)
    public void onClickKeyword(View view){
        // mKeyword starts as "" and becomes null only if setKeyword is given null, in which case
        // the tap is ignored.
        if(mKeyword != null){
            NotificationCenter.INSTANCE.getObserver(HomeCallBack.class).onSearch(mKeyword);
        }
    }
}
