/*
 * Shows one search result row in a pull-to-load list. build inflates result_item_movie and the
 * constructor binds its views. setData fills the title, update time, poster, description, source
 * and colored tag chips from a ResultItem. onClick opens either a web template page or the detail
 * page for the last item passed to setData.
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

/**
 * 结果展示
 */
public class ResultItemMovieHolder extends PullToLoadViewHolder implements View.OnClickListener, DataBinder<ResultItem> {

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
     * Null until the first setData; onClick ignores taps while it is null.
     */
    private ResultItem mData = null;

    public ResultItemMovieHolder(View view) {
        super(view);
        ButterKnife.inject(this, view);
    }

    public static ResultItemMovieHolder build(ViewGroup parent) {
        View v = inflate(parent, R.layout.result_item_movie);
        return new ResultItemMovieHolder(v);
    }

    @Override
    public void setData(ResultItem data) {
        mData = data;

        title.setText(data.getTitle());

        long updateTime = data.getUpdateTime();
        // Zero or negative means no update time, so the label is hidden rather than given a
        // relative time.
        if (updateTime > 0) {
            tvUpdateTime.setText(DateTimeUtils.friendlyTime(updateTime));
            tvUpdateTime.setVisibility(View.VISIBLE);
        } else {
            tvUpdateTime.setVisibility(View.GONE);
        }

        // 图片
        final String imgUrl = data.getImg();
        if (imgUrl != null && imgUrl.length() > 0) {
            image.setVisibility(View.VISIBLE);
            ImageCache.getInstance().displayImage(data.getImg(), image, R.drawable.video_poster);
        } else {
            image.setVisibility(View.GONE);
        }

        desc.setText(data.getDesc());
        source.setText(data.getSource());

        // 标签
        if (data.getTags() == null || data.getTags().size() <= 0) {
            // With null or empty tags the container is only hidden, and its old chips stay until a
            // later item with tags removes them.
            tags.setVisibility(View.GONE);
        } else {
            // 清除历史
            tags.removeAllViews();
            // Holders are reused across rows, so the chips removed just above belonged to the
            // previously bound item.
            tags.setVisibility(View.VISIBLE);

            Context context = tags.getContext();
            // Chip padding is 5dp left and right and 1dp top and bottom, converted once for the
            // whole loop.
            int edge = BasicUiUtils.dip2px(context, 5);
            int inner = BasicUiUtils.dip2px(context, 1);

            for (ResultItemTag tag : data.getTags()) {
                TextView tv_tag = new TextView(context);
                tv_tag.setText(tag.getTitle());
                tv_tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv_tag.setPadding(edge, inner, edge, inner);

                // tag.getColor() must be a string Color.parseColor accepts, such as "#FF5500" or
                // "red"; the same int colors the chip's text and outline.
                int color = Color.parseColor(tag.getColor());
                setTagColor(tv_tag, color);
                tags.addView(tv_tag);
            }

        }

    }

    /**
     * Gives a chip a 1dp outline in color over a transparent fill and matching text; the 50dp
     * corner radius is far larger than half a small chip's height, so the ends draw as
     * semicircles.
     */
    private void setTagColor(TextView tv, int color) {
        // 边框
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(BasicUiUtils.dip2px(tv.getContext(), 1), color);
        drawable.setColor(Color.TRANSPARENT);
        // 圆角
        drawable.setCornerRadius(BasicUiUtils.dip2px(tv.getContext(), 50));

        tv.setTextColor(color);
        setBackgroundCompat(tv, drawable);
    }

    private void setBackgroundCompat(View view, Drawable drawable) {
        // View.setBackground exists only from API 16 (JELLY_BEAN); older devices use the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    @Override
    @OnClick(R.id.rl_row)
    public void onClick(View v) {
        if (mData != null) {
            boolean isTemplateLink = mData.getLink().startsWith("template");
            if (isTemplateLink) {
                UIHelper.startWebTemplateBrowser(v.getContext(), mData.getLink());
            } else {
                UIHelper.startDetailPage(v.getContext(), mData);
            }
        }
    }

}
