/*
 * Generic paged-load callback: typed data and a more flag for the first and later pages, or error
 * messages.
 */
package com.cyvetor.logic.callback;

public interface LoadListCallBack<T> {

    void onLoadFirstFinished(T data, boolean more);

    void onLoadFirstError(String message);

    void onLoadMoreFinished(T data, boolean more);

    void onLoadMoreError(String message);
}
