/*
 * A single callback that delivers a loaded ResultItem list and has no failure path.
 */
package com.cyvetor.logic.callback;

import com.cyvetor.api.bean.ResultItem;

import java.util.List;

public interface ResourceListCallBack {
    void onLoadSuccess(List<ResultItem> resultItems);
}
