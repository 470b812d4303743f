/*
 * Reports a paged load of ResultItem lists: the first and later pages each deliver items plus a
 * more flag, or fail with a message.
 */
package com.cyvetor.logic.callback;

import com.cyvetor.api.bean.ResultItem;

import java.util.List;

public interface GameListCallBack {
    void onLoadFirstFinished(List<ResultItem> games, boolean more);

    void onLoadFirstError(String message);

    void onLoadMoreFinished(List<ResultItem> games, boolean more);

    void onLoadMoreError(String message);
}
