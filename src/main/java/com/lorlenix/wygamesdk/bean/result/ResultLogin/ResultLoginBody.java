/*
 * Read-only login answer that Api takes through getBody; there an empty status means success, and
 * any other value comes with errmsg.
 */
package com.lorlenix.wygamesdk.bean.result.ResultLogin;

import java.util.List;

/**
 * The server's answer to a login.
 */
public class ResultLoginBody {
    private String status;
    private String errmsg;
    private User user;
    /**
     * Passed on, inside the body, to FastLoginManager.handleLoginActions.
     */
    private List<ResulLoginActions> actions;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public User getUser() {
        return user;
    }

    public List<ResulLoginActions> getActions() {
        return actions;
    }

    public static class User {
        private String id;
        private String name;
        /**
         * Api encodes this value with PasswordUtil before AccountStore keeps it.
         */
        private String password;
        private String token;
        /**
         * A value of "1" makes Api report a newly registered account.
         */
        private String created;
        private ResultLoginUserOauthUser oauth_user;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPassword() {
            return password;
        }

        public String getToken() {
            return token;
        }

        public String getCreated() {
            return created;
        }

        public ResultLoginUserOauthUser getOauth_user() {
            return oauth_user;
        }
    }
}
