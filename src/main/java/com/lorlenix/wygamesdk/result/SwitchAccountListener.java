/*
 * Listener with one no-argument callback for an account switch.
 */
package com.lorlenix.wygamesdk.result;

public interface SwitchAccountListener {
    void onSwitchAccount();
}
