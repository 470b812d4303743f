/*
 * Shows one wide movie banner. The constructor binds the views, sizes the video frame from the
 * screen width and makes the press overlay clickable. setData fills in the title, poster and
 * optional tag and keeps the bean, and a tap opens the movie's detail page with that bean's show
 * id. build inflates movie_item_bar for ItemHolderFactory.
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
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;
import com.cyvetor.R;
import com.cyvetor.api.bean.MovieBar;
import com.cyvetor.ui.base.UIHelper;

public class MovieBarHolder extends PullToLoadViewHolder implements View.OnClickListener, DataBinder {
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

    private MovieBar mData = null;

    public MovieBarHolder(View view) {
        super(view);
        ButterKnife.inject(this, view);

        // The frame is the screen width minus six dp wide and half as tall: on a 1080 px screen
        // where 1 dp is 3 px, that gives 1062 by 531 px.
        int dp1 = BasicUiUtils.dip2px(view.getContext(), 1.0F);
        int sc_w = BasicUiUtils.getScreenPixWidth(view.getContext());
        float item_width = sc_w - dp1 * 2 * 3;
        float item_height = item_width * 0.5F;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) item_width, (int) item_height);
        frame_video.setLayoutParams(params);

        press_view.setClickable(true);
        press_view.setOnClickListener(this);

    }

    public static MovieBarHolder build(ViewGroup parent) {
        View itemView = inflate(parent, R.layout.movie_item_bar);
        return new MovieBarHolder(itemView);
    }

    @Override
    public void onClick(View v) {
        // Taps before setData has run do nothing.
        if (mData != null) {
            UIHelper.startMovieDetail(v.getContext(), mData.getShowId());
        }
    }

    @Override
    public void setData(Object obj) {
        MovieBar data = (MovieBar) obj;
        mData = data;
        title.setText(data.getTitle());
        ImageCache.getInstance().displayImage(data.getImg(), image, R.drawable.video_poster);
        // The tag label appears only for a tag with a non-empty title, with its background parsed
        // from the tag's color string. Otherwise the label is set to GONE, so a recycled holder
        // does not keep the previous row's tag.
        if (data.getTag() != null && data.getTag().getTitle().length() > 0) {
            tv_tag.setVisibility(View.VISIBLE);
            tv_tag.setText(data.getTag().getTitle());
            tv_tag.setBackgroundColor(Color.parseColor(data.getTag().getColor()));
        } else {
            tv_tag.setVisibility(View.GONE);
        }
    }

}
