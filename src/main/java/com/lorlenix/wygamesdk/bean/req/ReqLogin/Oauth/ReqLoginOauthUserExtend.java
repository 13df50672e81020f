package com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth;

/**
 * The oauth user's profile, sent as "oauth_user" with an oauth login.
 */
public class ReqLoginOauthUserExtend {
    private String nickname;
    private String avatar;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
