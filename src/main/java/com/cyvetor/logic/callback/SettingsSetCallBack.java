/*
 * Reports a settings request's Result on success, or a bare failure.
 */
package com.cyvetor.logic.callback;

import com.cyvetor.api.request.SettingsSetRequest;

public interface SettingsSetCallBack {
    void onLoadSuccess(SettingsSetRequest.Result items);

    void onLoadFailed();
}
