/*
 * Shows one news item. The constructor binds the views and gives all four image views the size
 * from UiConfig. setData converts a JSON object into a NewsItem and picks a one-image, three-image
 * or no-image layout from the cover count. A tap opens the "news" web template with the item's id
 * and display fields. setData must run before a tap, because onClick reads the stored newsItem.
 */
package com.cyvetor.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;
import com.cyvetor.R;
import com.cyvetor.api.bean.NewsItem;
import com.cyvetor.ui.base.UIHelper;
import com.cyvetor.ui.base.UiConfig;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class NewsHolder extends PullToLoadViewHolder implements View.OnClickListener, DataBinder<JSONObject> {

    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.image)
    ImageView image;
    @InjectView(R.id.img_grid)
    View img_grid;
    @InjectView(R.id.image1)
    ImageView image1;
    @InjectView(R.id.image2)
    ImageView image2;
    @InjectView(R.id.image3)
    ImageView image3;
    @InjectView(R.id.tag)
    TextView tag;
    @InjectView(R.id.cmtcount)
    TextView cmtcount;

    private NewsItem newsItem;

    /**
     * Overwrites the view's width and height with UiConfig's news image size, so the single image
     * and the three grid images all share one size.
     */
    private void adjustLayoutParams(ImageView iv){
        ViewGroup.LayoutParams params = iv.getLayoutParams();
        params.width = UiConfig.getInstance().getNewsImageWidth();
        params.height = UiConfig.getInstance().getNewsImageHeight();
        iv.setLayoutParams(params);
    }

    public NewsHolder(View view) {
        super(view);
        ButterKnife.inject(this, view);
        adjustLayoutParams(image);
        adjustLayoutParams(image1);
        adjustLayoutParams(image2);
        adjustLayoutParams(image3);
    }

    public static NewsHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.home_item_news_1);
        return new NewsHolder(view);
    }

    @Override
    public void setData(JSONObject data) {
        try {
            // Converts the JSON text into a NewsItem. A parse failure is printed and swallowed,
            // which leaves the views and newsItem from the previous bind in place.
            NewsItem item = JsonUtils.JsonToObject(data.toString(), NewsItem.class);
            setData(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setData(NewsItem data) {
        newsItem = data;

        // Cover counts map to layouts: 1 or 2 show only the first cover in image, 3 fill image1 to
        // image3 and show img_grid, and 0 or more than 3 hide both.
        int count = data.getCovers().size();
        if (count == 1 || count == 2) {
            img_grid.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            ImageCache.getInstance().displayImage(data.getCovers().get(0), image);
        } else if (count == 3) {
            img_grid.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
            ImageCache.getInstance().displayImage(data.getCovers().get(0), image1);
            ImageCache.getInstance().displayImage(data.getCovers().get(1), image2);
            ImageCache.getInstance().displayImage(data.getCovers().get(2), image3);
        } else {
            img_grid.setVisibility(View.GONE);
            image.setVisibility(View.GONE);
        }
        title.setText(data.getTitle());
        tag.setText(data.getTag());
        // The comment count is written into the pattern that UiConfig supplies, using the default
        // locale.
        cmtcount.setText(String.format(Locale.getDefault(), UiConfig.getInstance().getCommentFormater(), data.getCmtCount()));
    }


    @Override
    @OnClick(R.id.rl_row)
    public void onClick(View view) {
        // pars carries the info_id parameter, and extras carries the title, the tag and the
        // comment count, all as strings, into the web template browser.
        HashMap<String, String> pars = new HashMap<>();
        pars.put("info_id", newsItem.getInfoId());
        HashMap<String, String> extras = new HashMap<>();
        extras.put("title", newsItem.getTitle());
        extras.put("tag", newsItem.getTag());
        extras.put("cmtCount", String.valueOf(newsItem.getCmtCount()));
        UIHelper.startWebTemplateBrowser(view.getContext(), "news", newsItem.getTitle(), pars, extras);
    }
}
