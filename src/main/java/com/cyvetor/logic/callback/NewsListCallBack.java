/*
 * Reports a paged load of NewsItem lists: the first and later pages each deliver items plus a more
 * flag, or fail with a message.
 */
package com.cyvetor.logic.callback;

import com.cyvetor.api.bean.NewsItem;

import java.util.List;

public interface NewsListCallBack {
    void onLoadFirstFinished(List<NewsItem> items, boolean more);

    void onLoadFirstError(String message);

    void onLoadMoreFinished(List<NewsItem> items, boolean more);

    void onLoadMoreError(String message);
}
