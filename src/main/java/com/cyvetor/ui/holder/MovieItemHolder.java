/*
 * Grid cell for one movie. The constructor binds the views and sizes the poster frame from the
 * screen width and span count. setData fills the title, update time, poster and an optional
 * coloured tag from a MovieItem. A tap on the press overlay opens that movie's detail page, using
 * the item stored by the last setData.
 */
package com.cyvetor.ui.holder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.basicUtils.DateTimeUtils;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;
import com.cyvetor.R;
import com.cyvetor.api.AppConfig;
import com.cyvetor.api.bean.MovieItem;
import com.cyvetor.ui.base.UIHelper;

/**
 * 视频holder
 * 
 */
public class MovieItemHolder extends PullToLoadViewHolder implements View.OnClickListener,DataBinder {

    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.image)
    ImageView image;
    @InjectView(R.id.tv_tag)
    TextView tv_tag;
    @InjectView(R.id.frame_video)
    View frame_video;
    @InjectView(R.id.press_view)
    View press_view;
    @InjectView(R.id.updateTime)
    TextView tv_updateTime;

    /**
     * Stays null until setData runs, and onClick checks for that.
     */
    private MovieItem mData = null;

    public MovieItemHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        int spanCount = AppConfig.getGridSpanCount(itemView.getContext());
        int dp1 = BasicUiUtils.dip2px(itemView.getContext(),1);
        int sc_w = BasicUiUtils.getScreenPixWidth(itemView.getContext());
        // Six dp of margin per column are subtracted before dividing, and the division is integer;
        // e.g. a 1080 px screen, 3 px per dp and 3 columns give (1080 - 54) / 3 = 342 px.
        float item_width = (sc_w - (dp1*2*3*spanCount))/spanCount;
        // A 1.4 ratio gives 342 * 1.4 = 478.8, cast down to 478 px tall.
        float item_height = item_width* 1.4f;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)item_width,(int)item_height);
        frame_video.setLayoutParams(params);
        press_view.setClickable(true);
        press_view.setOnClickListener(this);
    }

    public static MovieItemHolder build(ViewGroup parent) {
        View itemView = inflate(parent, R.layout.movie_item_unit);
        return new MovieItemHolder(itemView);
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive before the first setData do nothing.
        if(mData != null) {
            UIHelper.startMovieDetail(v.getContext(),mData.getShowId());
        }
    }

    @Override
    public void setData(Object obj) {
        // The adapter must pass a MovieItem here, or the cast throws.
        MovieItem data = (MovieItem)obj;
        mData = data;
        title.setText(data.getTitle());
        final long updateTime = data.getUpdateTime();
        // A zero or negative update time hides the label instead of showing a relative time.
        if(updateTime > 0) {
            tv_updateTime.setText(DateTimeUtils.friendlyTime(updateTime));
            tv_updateTime.setVisibility(View.VISIBLE);
        }else{
            tv_updateTime.setVisibility(View.GONE);
        }
        ImageCache.getInstance().displayImage(data.getImg(), image, R.drawable.video_poster);
        // The tag shows only when present with a non-empty title; its colour string goes through
        // Color.parseColor, which throws on a string it cannot parse.
        if (data.getTag() != null && data.getTag().getTitle().length() > 0) {
            tv_tag.setVisibility(View.VISIBLE);
            tv_tag.setText(data.getTag().getTitle());
            tv_tag.setBackgroundColor(Color.parseColor(data.getTag().getColor()));
        } else {
            tv_tag.setVisibility(View.GONE);
        }
    }

}
