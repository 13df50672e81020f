/*
 * Two-way callback; PopupDialogFrame reports confirm and cancel through it.
 */
package com.lorlenix.wygamesdk.result;

public interface IResult<T> {
    void onSuccess(T data);

    void onFail(String message);
}
