/*
 * Adds nothing to ToastUtils, so its static helpers can be called under this name as well.
 */
package com.lorlenix.wygamesdk.utils;

public class ToastUtil extends ToastUtils {
}
