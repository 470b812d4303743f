package com.cyvetor.api.request;

/**
 * Base of the typed answers of the navigation API. Every answer is an envelope {"result": …};
 * each subclass declares the type of its result.
 */
public class HttpResult {
}
