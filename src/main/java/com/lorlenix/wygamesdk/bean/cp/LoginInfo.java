/*
 * Immutable uid and token pair that Api hands to the register listener and to the fusion login
 * listener.
 */
package com.lorlenix.wygamesdk.bean.cp;

/**
 * What the game's login listener receives.
 */
public class LoginInfo {
    private final String uid;
    private final String token;

    public LoginInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
