/*
 * Listener with one no-argument callback for an exit event.
 */
package com.lorlenix.wygamesdk.result;

public interface OnExitListener {
    void onExit();
}
