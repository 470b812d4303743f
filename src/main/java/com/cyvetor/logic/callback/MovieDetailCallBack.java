/*
 * Callback for loading one movie's detail: the Result on success, otherwise a failure signal.
 */
package com.cyvetor.logic.callback;

import com.cyvetor.api.request.DetailRequest;

public interface MovieDetailCallBack {
    void onLoadSuccess(DetailRequest.Result result);

    void onLoadFailed();
}
