/*
 * Stand-in for the outside HTTP client library com.android.http, which no package registry
 * serves. This is a small working replacement, not that library: RequestMap holds the fields of a
 * POST, text fields and files, in the order they were put.
 */
package com.android.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestMap {
    private final Map<String, String> mParams = new LinkedHashMap<String, String>();
    private final Map<String, File> mFiles = new LinkedHashMap<String, File>();

    public void put(String key, String value) {
        mParams.put(key, value);
    }

    public void put(String key, File file) {
        mFiles.put(key, file);
    }

    Map<String, String> getParams() {
        return mParams;
    }

    Map<String, File> getFiles() {
        return mFiles;
    }
}
