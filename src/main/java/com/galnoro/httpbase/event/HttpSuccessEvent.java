package com.galnoro.httpbase.event;

/**
 * HttpRequestGet finds onSuccess by its parameter types: T of String gets the raw body,
 * org.json.JSONObject the parsed object, any other class the body parsed by Jackson.
 */
public interface HttpSuccessEvent<T> {
    void onSuccess(T result, String url, int actionId);
}
