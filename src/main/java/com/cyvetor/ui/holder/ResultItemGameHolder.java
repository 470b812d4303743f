/*
 * Shows one game search result. build inflates result_item_game. setData fills the title,
 * description and source, plus an optional relative update time, an optional image and a row of
 * rounded, outlined tag labels. A tap opens the detail page for the bound ResultItem. The tag
 * labels are rebuilt on each bind that has tags.
 */
package com.cyvetor.ui.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.basicUtils.DateTimeUtils;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;
import com.cyvetor.R;
import com.cyvetor.api.bean.ResultItem;
import com.cyvetor.api.bean.ResultItemTag;
import com.cyvetor.ui.base.UIHelper;

public class ResultItemGameHolder extends PullToLoadViewHolder implements View.OnClickListener, DataBinder<ResultItem> {

    @InjectView(R.id.image)
    ImageView image;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.tags)
    LinearLayout tags;
    @InjectView(R.id.desc)
    TextView desc;
    @InjectView(R.id.source)
    TextView source;
    @InjectView(R.id.updateTime)
    TextView tvUpdateTime;

    /**
     * Stays null until setData runs, so a tap before any bind does nothing.
     */
    private ResultItem mData = null;

    public ResultItemGameHolder(View view) {
        super(view);
        ButterKnife.inject(this, view);
    }

    public static ResultItemGameHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.result_item_game);
        return new ResultItemGameHolder(view);
    }

    @Override
    public void setData(ResultItem data) {
        mData = data;
        title.setText(data.getTitle());
        long updateTime = data.getUpdateTime();
        // A time of 0 or less counts as no time, and the label is hidden instead of showing a
        // relative time.
        if (updateTime > 0) {
            tvUpdateTime.setText(DateTimeUtils.friendlyTime(updateTime));
            tvUpdateTime.setVisibility(View.VISIBLE);
        } else {
            tvUpdateTime.setVisibility(View.GONE);
        }
        // A null or empty image string hides the view; otherwise the view is shown and the image
        // loads with video_poster as the extra drawable argument.
        if(data.getImg()!= null && data.getImg().length()>0){
            image.setVisibility(View.VISIBLE);
            ImageCache.getInstance().displayImage(data.getImg(), image, R.drawable.video_poster);
        }else{
            image.setVisibility(View.GONE);
        }


        desc.setText(data.getDesc());
        source.setText(data.getSource());

        if (data.getTags() == null || data.getTags().size() <= 0) {
            tags.setVisibility(View.GONE);
        } else {
            // Old labels are removed first, so rebinding a reused holder does not stack tags from
            // the previous item.
            tags.removeAllViews();
            tags.setVisibility(View.VISIBLE);

            Context context = tags.getContext();

            // The padding is 5dp horizontally and 1dp vertically, converted to pixels once and
            // shared by all labels.
            int padding_h = BasicUiUtils.dip2px(context, 5);
            int padding_v = BasicUiUtils.dip2px(context, 1);
            for (ResultItemTag info : data.getTags()) {
                TextView tv_tag = new TextView(context);
                tv_tag.setText(info.getTitle());
                tv_tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv_tag.setPadding(padding_h, padding_v, padding_h, padding_v);
                // Color.parseColor throws IllegalArgumentException on a colour string it cannot
                // parse, which ends the bind with the remaining tags not added.
                setTagColor(tv_tag, Color.parseColor(info.getColor()));
                tags.addView(tv_tag);
            }
        }
    }

    /**
     * Builds a pill outline from a 1dp stroke in the tag colour, a transparent fill and a 50dp
     * corner radius, which fully rounds the ends of a 12sp label. The text takes the same colour.
     */
    private void setTagColor(TextView tv, int color) {
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(BasicUiUtils.dip2px(tv.getContext(), 1), color);
        gd.setColor(Color.TRANSPARENT);
        gd.setCornerRadius(BasicUiUtils.dip2px(tv.getContext(), 50));
        tv.setTextColor(color);
        setBackgroundCompat(tv ,gd);
    }

    @SuppressWarnings("deprecation")
    private void setBackgroundCompat(View view, Drawable drawable) {
        // setBackground exists from API 16 (JELLY_BEAN), so older devices fall back to the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    @OnClick(R.id.rl_row)
    @Override
    public void onClick(View view) {
        if (mData != null) {
            UIHelper.startDetailPage(view.getContext(), mData);
        }
    }
}
