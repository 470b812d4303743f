/*
 * Delivers hot-search data with a flag saying whether to refresh the UI, or a failure.
 */
package com.cyvetor.logic.callback;

import com.cyvetor.api.bean.HotWordResult;

public interface HotSearchCallBack {
    void onSuccess(HotWordResult.HotSearchData data, boolean isUpdateUI);
    void onFailed();
}
