/*
 * A single callback that delivers the loaded list of stored search-history records.
 */
package com.cyvetor.logic.callback;

import com.cyvetor.api.sqlite.MySearchHistory;

import java.util.List;

public interface SearchHistoryListCallBack {
    void onLoadHistoryFinished(List<MySearchHistory> items);
}
