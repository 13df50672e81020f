package com.lorlenix.wygamesdk.bean.result.ResultLogin;

/**
 * The oauth user the server keeps for an account.
 */
public class ResultLoginUserOauthUser {
    private String nickname;
    private String avatar;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
