/*
 * Callback that receives a failed request's message, its URL and its actionId.
 */
package com.galnoro.httpbase.event;

public interface HttpErrorEvent {
    void onError(String msg, String url, int actionId);
}
