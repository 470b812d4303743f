/*
 * Reports how a page request ended: its PageResult on success, or the PageResult with an error
 * message.
 */
package com.cyvetor.logic.callback;

import com.cyvetor.api.request.PageRequest;

/**
 * 监听页面状态变化
 */
public interface PageLoadCallBack {
    void onLoadSuccess(PageRequest.PageResult pageResult);

    void onLoadError(PageRequest.PageResult pageResult, String msg);
}
