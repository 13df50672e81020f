/*
 * Generic callback carrying a typed result on success or a failure message.
 */
package com.lorlenix.wygamesdk.result;

public interface ICallBack<T> {
    void onSuccess(T data);

    void onFail(String message);
}
