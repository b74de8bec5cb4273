/*
 * Generic result callback: onSuccess receives the parsed reply and onFailed receives the transport
 * error.
 */
package org.cocos2dx.http;

public interface BaseResponseCallback<T> {
    void onSuccess(T response);

    void onFailed(Throwable throwable);
}
