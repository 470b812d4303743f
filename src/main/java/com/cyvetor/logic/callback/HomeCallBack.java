/*
 * Delivers first-page and later-page JSON with a more flag, or a bare failure, plus requests to
 * open more by id or to search a key.
 */
package com.cyvetor.logic.callback;

import org.json.JSONObject;

public interface HomeCallBack {
    void onFirstSuccess(JSONObject json, boolean more);

    void onFirstFailed();

    void onMoreSuccess(JSONObject json, boolean more);

    void onMoreFailed();

    // 点击更多
    void onMoreView(int id);

    // 点击搜索
    void onSearch(String key);

}
