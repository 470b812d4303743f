/*
 * A single callback that hands over the changed list of ResultItem entries.
 */
package com.cyvetor.logic.callback;

import com.cyvetor.api.bean.ResultItem;

import java.util.List;

public interface ResourceChangeCallBack {
    void onResultChange(List<ResultItem> items);
}
