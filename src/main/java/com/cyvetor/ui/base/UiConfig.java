/*
 * Process-wide singleton with UI settings that depend on the screen. init must be called with a
 * Context before the comment format or the news image sizes are read; until then they are null or
 * 0.
 */
package com.cyvetor.ui.base;

import android.content.Context;

import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.cyvetor.R;

public class UiConfig {
    private static UiConfig instance = null;

    private Context mContext;
    private int[]  hot_words_colors =  {R.color.Red, R.color.holo_yellow_dark, R.color.orange500transparent, R.color.skyBlueColor, R.color.waveColor};
    private String commentFormater;

    private int newsImageWidth, newsImageHeight;

    public static UiConfig getInstance() {
        if (instance == null) {
            instance = new UiConfig();
        }

        return instance;
    }

    public void init(Context context){
        mContext = context;
        calcNewsImageWH();
        commentFormater =  mContext.getResources().getString(R.string.news_comment_format);
    }

    public int getHotWordColor(int index ){
     // Indexes 0–4 map to the five palette entries; any other index, negative ones included, falls
     // back to grey.
     return   index >=0 && index <=4 ? hot_words_colors[index] : R.color.grey;
    }

    public String getCommentFormater(){
        return commentFormater;
    }

    private void calcNewsImageWH(){
        int sc_width = BasicUiUtils.getScreenPixWidth(mContext);   // 屏幕宽度

       //calculate the news image size
        int px10 = BasicUiUtils.dip2px(mContext, 10);
        int px8 = BasicUiUtils.dip2px(mContext, 8);
        // Three images share the width left after two 10dp and two 8dp margins. At 1080px wide and
        // 3x density: (1080 − 60 − 48) / 3 = 324px, and the height is 324 / 1.72 ≈ 188px.
        newsImageWidth = (sc_width - px10 *2 - px8*2)/3;
        newsImageHeight = (int)(newsImageWidth / 1.72f);
    }

    public int getNewsImageWidth() {
        return newsImageWidth;
    }

    public int getNewsImageHeight() {
        return newsImageHeight;
    }
}
