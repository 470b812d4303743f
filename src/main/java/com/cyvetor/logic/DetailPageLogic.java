/*
 * Stores a detail page's item locally by serializing a ResultItem to JSON and passing it to
 * MyDataHelper, keyed by its resource id, for view history and favorites. A toast is shown
 * whenever the favorite state changes. The Context given to the constructor is used for every
 * storage and toast call.
 */
package com.cyvetor.logic;

import android.content.Context;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.cyvetor.R;
import com.cyvetor.api.bean.ResultItem;
import com.cyvetor.api.sqlite.MyDataHelper;

public class DetailPageLogic extends BaseLogic {
    private Context mContext;

    public DetailPageLogic(Context context) {
        this.mContext = context;
    }

    /**
     * Both writes reuse one serialization. A JsonProcessingException skips both of them and is
     * only printed.
     */
    public void saveViewHistory(ResultItem item) {
        try {
            String resultJson = JsonUtils.ObjectToJson(item);
            MyDataHelper.saveViewHistory(mContext, item.getResId() , resultJson);
            MyDataHelper.replaceFavorite(mContext, item.getResId(), resultJson);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the favorite state and returns the state after the toggle: false when an existing
     * favorite was removed or the item could not be stored, otherwise true.
     */
    public boolean favorite(ResultItem item) {
        boolean isFavorite = false;
        if(isFavorite(item)) {
            MyDataHelper.unFavorite(mContext, item.getResId());
            ToastHelper.toastBottom(mContext, R.string.unfavorites_success);
        } else {
            try {
                // The JSON is built before MyDataHelper.favorite runs, so a serialization error
                // skips the store, the toast and the flag below.
                MyDataHelper.favorite(mContext, item.getResId(), JsonUtils.ObjectToJson(item));
                ToastHelper.toastBottom(mContext, R.string.favorites_success);
                isFavorite = true;
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
        return isFavorite;
    }

    /**
     * The lookup uses only the resource id, so two items with the same id count as the same
     * favorite.
     */
    public boolean isFavorite(ResultItem item) {
        return MyDataHelper.isFavorite(mContext, item.getResId());
    }
}
