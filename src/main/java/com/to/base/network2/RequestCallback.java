/*
 * Result of a request to the SDK server: a typed success value, or an error code with a message.
 */
package com.to.base.network2;

/**
 * Answer of a request to the SDK server.
 */
public interface RequestCallback<T> {

    void onSuccess(T result);

    void onFailure(int code, String message);
}
