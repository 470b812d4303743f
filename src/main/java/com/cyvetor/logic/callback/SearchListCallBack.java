/*
 * Paged search-result callback: the first and later pages deliver ResultItem lists with a more
 * flag, or an error message, plus a request to search a key.
 */
package com.cyvetor.logic.callback;

import com.cyvetor.api.bean.ResultItem;

import java.util.List;

public interface SearchListCallBack {
    void onLoadFirstFinished(List<ResultItem> items, boolean more);

    void onLoadFirstError(String message);

    void onLoadMoreFinished(List<ResultItem> items, boolean more);

    void onLoadMoreError(String message);

    void onSearch(String key);
}
