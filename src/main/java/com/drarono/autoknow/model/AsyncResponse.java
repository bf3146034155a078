package com.drarono.autoknow.model;

/**
 * A callback pair: success receives a cache data version and a typed result, failure an error text
 * and its cause.
 */
public interface AsyncResponse<T extends NetResult> {

    void onSuccess(String cacheDataVersion, T result);

    void onFailed(String error, Throwable cause);
}
