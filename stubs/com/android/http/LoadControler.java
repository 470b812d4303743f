/*
 * Stand-in for the outside HTTP client library com.android.http, which no package registry
 * serves. This is a small working replacement, not that library: a LoadControler is the handle of
 * one request that RequestManager started; cancel() stops its callbacks.
 */
package com.android.http;

public class LoadControler {
    private volatile boolean mCanceled = false;

    /**
     * No callback of the request runs after this; a request still being sent is left to finish.
     */
    public void cancel() {
        mCanceled = true;
    }

    boolean isCanceled() {
        return mCanceled;
    }
}
